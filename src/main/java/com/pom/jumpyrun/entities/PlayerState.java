/*
 * Phases of a player; Player starts FLYING and die switches it to DYING.
 */
package com.pom.jumpyrun.entities;

public enum PlayerState {
    IDLE,
    GROUND,
    FLYING,
    DYING
}
