/*
 * Receives broadcasts for the drinks privilege popup and rewrites its rows from AppState without
 * fetching again. The int extra DRINKS_PRIVILEGEINFO picks the action: 58 refreshes the values for
 * the owner's current mode, and 62 reruns applyModeLayout, which reloads the data and rebuilds
 * every row. Any other value, including 0 when the key is absent, is ignored.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ProgramDetail;
import com.pelmezo.pocketktv.model.SongInfo;

public class Drinks_PrivilegeBroadcastReceiver extends BroadcastReceiver {
   final Drinks_Privilege owner;
   /**
    * Holds the last formatted value text; it is rewritten before each use, so nothing depends on
    * its earlier content.
    */
   String lastText;

   public Drinks_PrivilegeBroadcastReceiver(Drinks_Privilege d) {
      super();
      this.owner = d;
      this.lastText = "";
   }

   public void onReceive(Context context, Intent intent) {
      Bundle bundle = intent.getExtras();
      int type = bundle.getInt("DRINKS_PRIVILEGEINFO");
      switch (type) {
         case 58:
            // Modes 0 and 1 reread the current privilegeInfos without calling loadPrivilegeData,
            // so they show whatever the last fetch stored.
            switch (this.owner.mode) {
               case 0:
               case 1:
                  if (AppState.privilegeInfos.size() > 0) {
                     SongInfo s = AppState.privilegeInfos.get(0);
                     if (s != null) {
                        this.owner.contentViews[0].setText(s.getTitle());
                        // Totals are formatted as in applyModeLayout: values above 99999.99 show
                        // the overflow text.
                        if (s.getRatio() > 99999.99) {
                           this.lastText = "数据溢出";
                        } else {
                           this.lastText = String.format("%.2f (元)", s.getRatio());
                        }

                        this.owner.contentViews[1].setText(this.lastText);
                        if (this.owner.mode == 1) {
                           this.owner.contentViews[2].setText(s.getCode());
                           this.lastText = String.format("%.2f (元)", s.getVolume());
                           this.owner.contentViews[3].setText(this.lastText);
                        } else {
                           this.lastText = String.format(" %d %s ", s.getPriority(), "%");
                           this.owner.contentViews[2].setText(this.lastText);
                           this.lastText = String.format(" %d %s", s.getDuration(), "%");
                           this.owner.contentViews[3].setText(this.lastText);
                        }
                     }
                  } else {
                     this.owner.contentViews[0].setText("");
                     this.owner.contentViews[1].setText("");
                     this.owner.contentViews[2].setText("");
                     this.owner.contentViews[3].setText("");
                  }
                  break;
               case 2:
               case 3:
                  // In modes 2 and 3 only the quantity and taste rows are refreshed. The name, the
                  // price and the fifth row keep what applyModeLayout set.
                  ProgramDetail p = AppState.tempDrinks.getAt(0);
                  this.owner.contentViews[2].setText(String.format("%d (%s)", p.getIndex(), p.getArtist()));
                  if (p.getNote().length() > 0) {
                     if (p.getNote().length() > 6) {
                        this.owner.contentViews[3].setText(p.getNote().substring(0, 6) + "..");
                     } else {
                        this.owner.contentViews[3].setText(p.getNote());
                     }
                  } else {
                     this.owner.contentViews[3].setText("默认");
                  }
               default:
                  break;
            }
            break;
         case 62:
            // A full relayout also reloads data, so in modes 2 and 3 a quantity of 0 is raised to
            // 1 again.
            this.owner.applyModeLayout();
      }

   }
}
