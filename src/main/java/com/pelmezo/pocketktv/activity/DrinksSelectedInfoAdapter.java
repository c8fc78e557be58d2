/*
 * Binds each row of the selected-drinks list. The row count comes from
 * AppState.selectedDisplayList, but each row's data is read from
 * AppState.selectedDrinks.getAt(position), so the two must line up by position. Row views follow
 * the view-holder pattern: a holder is filled on inflation, stored as the view's tag and fetched
 * again when the view is recycled. For every bind, the drink's mode (0 or other) and level (2, 3,
 * 8 or 21–23) decide the title suffix, the price and subtotal text, and which of the taste, edit
 * and delete buttons show. Rows of type -1 are blanked.
 */
package com.pelmezo.pocketktv.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ProgramDetail;

class DrinksSelectedInfoAdapter extends ArrayAdapter {
    final Drinks_SelectedInfoActivity activity;
    /**
     * Holds only the holder of the row most recently bound. Touch listeners receive the holder by
     * value at bind time, so later binds do not change which views a listener updates.
     */
    DrinksItemHolder holder;

    DrinksSelectedInfoAdapter(Drinks_SelectedInfoActivity context) {
        // selectedDisplayList is the backing list that ArrayAdapter counts and indexes; the drink
        // details come from selectedDrinks instead.
        super(context, R.layout.drinks_drinksselectedinfo_item, AppState.selectedDisplayList);
        this.activity = context;
    }

    /**
     * Casts the ArrayAdapter item to ProgramDetail; getItem delegates here.
     */
    public ProgramDetail getDrinkItem(int position) {
        return (ProgramDetail) super.getItem(position);
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public Object getItem(int position) {
        return getDrinkItem(position);
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // The single str is reused for the name, then the price, then the subtotal text.
        String str = "";
        if (convertView == null) {
            // attachToRoot is false because the ListView attaches the returned view itself.
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.drinks_drinksselectedinfo_item, parent, false);
            this.holder = new DrinksItemHolder(this);
            this.holder.orderByText = (TextView) convertView.findViewById(R.id.drinks_drinksinfo_diandanren);
            this.holder.orderByText.setVisibility(View.VISIBLE);
            this.holder.tasteButton = (Button) convertView.findViewById(R.id.drinks_drinksinfo_kouwei);
            this.holder.tasteButton.setVisibility(View.VISIBLE);
            this.holder.editButton = (ImageButton) convertView.findViewById(R.id.drinks_button_edit);
            this.holder.editButton.setVisibility(View.VISIBLE);
            this.holder.deleteButton = (ImageButton) convertView.findViewById(R.id.drinks_button_delete);
            this.holder.deleteButton.setVisibility(View.VISIBLE);
            this.holder.priceText = (TextView) convertView.findViewById(R.id.drinks_drinksinfo_danjia);
            this.holder.quantityText = (TextView) convertView.findViewById(R.id.drinks_drinksinfo_shuliang);
            this.holder.nameText = (TextView) convertView.findViewById(R.id.drinks_drinksinfo_pingzhong);
            this.holder.unitText = (TextView) convertView.findViewById(R.id.drinks_drinksinfo_danwei);
            this.holder.subtotalText = (TextView) convertView.findViewById(R.id.drinks_drinksinfo_xiaoji);
            // Storing the holder as the tag lets a recycled view skip the findViewById lookups.
            convertView.setTag(this.holder);
        } else {
            this.holder = (DrinksItemHolder) convertView.getTag();
        }
        // Listeners are replaced on every bind, recycled or not, so each carries the position this
        // view now shows.
        this.holder.tasteButton.setOnTouchListener(new DrinksItemTouchListener(this, position, this.holder));
        this.holder.editButton.setOnTouchListener(new DrinksItemTouchListener(this, position, this.holder));
        this.holder.deleteButton.setOnTouchListener(new DrinksItemTouchListener(this, position, this.holder));
        // When getAt returns null, no field is touched and the view is returned with its previous
        // content.
        ProgramDetail programDetail = AppState.selectedDrinks.getAt(position);
        if (programDetail != null) {
            // A type of -1 marks a row to show blank (handled in the else branch below).
            if (AppState.selectedDrinks.getAt(position).getType() != -1) {
                // For mode 0, levels 2 and 3 get a three-space indent and the (赠) suffix, level 8
                // only the indent, and 21–23 the bare title; e.g. mode 0, level 3, title "Tea"
                // gives "   Tea(赠)". For other modes the suffix moves to levels 21–23.
                if (programDetail.getMode() == 0) {
                    switch (programDetail.getLevel()) {
                        case 2:
                        case 3:
                            str = String.format("   %s(赠)", programDetail.getTitle());
                            break;
                        case 8:
                            str = String.format("   %s", programDetail.getTitle());
                            break;
                        case 21:
                        case 22:
                        case 23:
                            str = String.format("%s", programDetail.getTitle());
                            break;
                    }
                } else {
                    switch (programDetail.getLevel()) {
                        case 2:
                        case 3:
                            str = String.format("%s", programDetail.getTitle());
                            break;
                        case 8:
                            str = String.format("   %s", programDetail.getTitle());
                            break;
                        case 21:
                        case 22:
                        case 23:
                            str = String.format("%s(赠)", programDetail.getTitle());
                            break;
                    }
                }
                this.holder.nameText.setText(str);
                // Price: in mode 0, levels 2, 3 and 8 show the rate only when showPrice is
                // non-zero and "0.00" otherwise, while 21–23 always show it. Other modes follow
                // showPrice alone. For example, a rate of 12.5 gives "12.50".
                if (programDetail.getMode() == 0) {
                    switch (programDetail.getLevel()) {
                        case 2:
                        case 3:
                        case 8:
                            if (AppState.showPrice != 0) {
                                // Rates above 99999.99 are replaced by the 数据溢出 text rather than
                                // formatted.
                                if (programDetail.getRate() > 99999.99d) {
                                    str = "数据溢出";
                                    break;
                                } else {
                                    str = String.format("%.2f", programDetail.getRate());
                                    break;
                                }
                            } else {
                                str = "0.00";
                                break;
                            }
                        case 21:
                        case 22:
                        case 23:
                            if (programDetail.getRate() > 99999.99d) {
                                str = "数据溢出";
                                break;
                            } else {
                                str = String.format("%.2f", programDetail.getRate());
                                break;
                            }
                    }
                } else if (AppState.showPrice != 0) {
                    if (programDetail.getRate() > 99999.99d) {
                        str = "数据溢出";
                    } else {
                        str = String.format("%.2f", programDetail.getRate());
                    }
                } else {
                    str = "0.00";
                }
                this.holder.priceText.setText(str);
                // Quantity text comes from getIndex and unit text from getArtist; the same
                // getIndex value multiplies the subtotal below.
                this.holder.quantityText.setText(programDetail.getIndex() + "");
                this.holder.unitText.setText(programDetail.getArtist());
                // Float product of rate and quantity; e.g. 12.5 × 3 = 37.5, shown as "37.50". Its
                // overflow limit, 999999.99, is ten times the price limit.
                float mRate = programDetail.getRate() * programDetail.getIndex();
                // Only mode 0 with level 21–23 shows a real subtotal; levels 2, 3 and 8 and every
                // other mode show "0.00".
                if (programDetail.getMode() == 0) {
                    switch (programDetail.getLevel()) {
                        case 2:
                        case 3:
                        case 8:
                            str = "0.00";
                            break;
                        case 21:
                        case 22:
                        case 23:
                            if (mRate > 999999.99d) {
                                str = "数据溢出";
                                break;
                            } else {
                                str = String.format("%.2f", mRate);
                                break;
                            }
                    }
                } else {
                    str = "0.00";
                }
                this.holder.subtotalText.setText(str);
                this.holder.orderByText = (TextView) convertView.findViewById(R.id.drinks_drinksinfo_diandanren);
                this.holder.orderByText.setVisibility(View.VISIBLE);
                // Orderer text is the fallback path, or 默认 when that string is empty;
                // getFallbackPath must not return null.
                String note = programDetail.getFallbackPath().length() > 0 ? programDetail.getFallbackPath() : "默认";
                this.holder.orderByText.setText(note);
                this.holder.tasteButton = (Button) convertView.findViewById(R.id.drinks_drinksinfo_kouwei);
                // Level 23 hides the taste button. Other levels show the drink's note, or 默认 when
                // the note is empty.
                if (programDetail.getLevel() == 23) {
                    this.holder.tasteButton.setVisibility(View.INVISIBLE);
                } else {
                    this.holder.tasteButton.setVisibility(View.VISIBLE);
                    if (programDetail.getNote().equals("")) {
                        this.holder.tasteButton.setText("默认");
                    } else {
                        this.holder.tasteButton.setText(programDetail.getNote());
                    }
                }
                this.holder.editButton = (ImageButton) convertView.findViewById(R.id.drinks_button_edit);
                // Edit is visible only for mode 0 at levels 21–23.
                if (programDetail.getMode() == 0) {
                    switch (programDetail.getLevel()) {
                        case 2:
                        case 3:
                        case 8:
                            this.holder.editButton.setVisibility(View.INVISIBLE);
                            break;
                        case 21:
                        case 22:
                        case 23:
                            this.holder.editButton.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    this.holder.editButton.setVisibility(View.INVISIBLE);
                }
                this.holder.deleteButton = (ImageButton) convertView.findViewById(R.id.drinks_button_delete);
                // Delete depends on level alone: visible for 21–23 and hidden for 2, 3 and 8.
                // Levels matching no case keep the visibility left on the recycled view.
                switch (programDetail.getLevel()) {
                    case 2:
                    case 3:
                    case 8:
                        this.holder.deleteButton.setVisibility(View.INVISIBLE);
                        break;
                    case 21:
                    case 22:
                    case 23:
                        this.holder.deleteButton.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                // A blank row uses a single space in each text field and hides the orderer text
                // and all three buttons.
                this.holder.quantityText.setText(" ");
                this.holder.nameText.setText(" ");
                this.holder.priceText.setText(" ");
                this.holder.unitText.setText(" ");
                this.holder.subtotalText.setText(" ");
                this.holder.orderByText.setVisibility(View.INVISIBLE);
                this.holder.tasteButton.setVisibility(View.INVISIBLE);
                this.holder.editButton.setVisibility(View.INVISIBLE);
                this.holder.deleteButton.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
}
