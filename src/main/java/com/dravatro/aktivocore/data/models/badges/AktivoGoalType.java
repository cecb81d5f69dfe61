/*
 * Enum of four goal kinds, each paired with a fixed integer code from 0 to 3.
 */
package com.dravatro.aktivocore.data.models.badges;

public enum AktivoGoalType {
    SLEEP(0), EXERCISE(1), SEDENTARY(2), LIPA(3);

    private int value;

    AktivoGoalType(int value) {
        this.value = value;
    }
}
