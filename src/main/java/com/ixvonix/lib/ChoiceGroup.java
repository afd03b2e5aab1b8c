/*
 * Keeps a set of selectable items in which selecting one marks it chosen and clears all the
 * others.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

public class ChoiceGroup {
    public Set<Selectable> choices = new HashSet<>();

    public void addChoice(@NonNull Selectable choice) {
        this.choices.add(choice);
    }

    /**
     * Passing null, or an item not in the set, leaves nothing chosen.
     */
    public void selectChoice(Selectable selectedChoice) {
        for (Selectable choice : choices) {
            choice.setChosen(choice.equals(selectedChoice));
        }
    }

    /**
     * Returns null when nothing is chosen. If outside calls have chosen several, which one comes
     * back depends on HashSet order.
     */
    public Selectable getSelectedChoice() {
        for (Selectable choice : choices) {
            if (choice.isChosen()) {
                return choice;
            }
        }
        return null;
    }

    public interface Selectable {
        boolean isChosen();

        void setChosen(boolean chosen);
    }
}
