package com.pelmezo.pocketktv.model;

import com.pelmezo.pocketktv.data.AppState;

import java.util.ArrayList;

public class ListenerRegistration {

    public ListenerRegistration() {
        if (AppState.registrations == null) {
            AppState.registrations = new ArrayList<ListenerRegistration>();
        }
        AppState.registrations.add(this);
    }

    public void unregister() {
        if (AppState.registrations.contains(this)) {
            AppState.registrations.remove(this);
        }
    }

}
