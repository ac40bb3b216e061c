// Stand-in for Cicerone's NavigatorHolder (not served here): keeps commands until a navigator is set.
package ru.terrakok.cicerone;

import java.util.ArrayDeque;

import ru.terrakok.cicerone.commands.Command;

public class NavigatorHolder {
    private final ArrayDeque<Command[]> pending = new ArrayDeque<>();
    private Navigator navigator;

    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
        while (this.navigator != null && !pending.isEmpty()) {
            this.navigator.applyCommands(pending.poll());
        }
    }

    public void removeNavigator() {
        navigator = null;
    }

    void execute(Command[] commands) {
        if (navigator != null) {
            navigator.applyCommands(commands);
        } else {
            pending.add(commands);
        }
    }
}
