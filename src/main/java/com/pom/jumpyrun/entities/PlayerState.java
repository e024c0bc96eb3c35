package com.pom.jumpyrun.entities;

public enum PlayerState {
    IDLE("IDLE", 0),
    GROUND("GROUND", 1),
    FLYING("FLYING", 2),
    DYING("DYING", 3);

    private String label;
    private int code;

    /**
     * label and code repeat each constant's name and ordinal.
     */
    private PlayerState(String label, int code) {
        this.label = label;
        this.code = code;
    }
}
