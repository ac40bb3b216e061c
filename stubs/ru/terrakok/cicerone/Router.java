// Stand-in for Cicerone's Router (not served here): turns calls into commands for the navigator.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.BackTo;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;

public class Router {
    final NavigatorHolder holder = new NavigatorHolder();

    public void navigateTo(Screen screen) {
        holder.execute(new Command[]{new Forward(screen)});
    }

    public void newRootScreen(Screen screen) {
        holder.execute(new Command[]{new BackTo(null), new Replace(screen)});
    }

    public void newRootChain(Screen... screens) {
        Command[] commands = new Command[screens.length + 1];
        commands[0] = new BackTo(null);
        // With no screens, screens[0] throws ArrayIndexOutOfBoundsException in this stub, where
        // Cicerone's Router sends just the BackTo(null).
        commands[1] = new Replace(screens[0]);
        for (int i = 1; i < screens.length; i++) {
            commands[i + 1] = new Forward(screens[i]);
        }
        holder.execute(commands);
    }

    public void exit() {
        holder.execute(new Command[]{new Back()});
    }
}
