// Stand-in for Cicerone's SupportAppNavigator (not served here): applies commands with fragment transactions.
package ru.terrakok.cicerone.android.support;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.Screen;
import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.BackTo;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;

public class SupportAppNavigator implements Navigator {
    private final FragmentActivity activity;
    private final FragmentManager fragmentManager;
    private final int containerId;

    public SupportAppNavigator(FragmentActivity activity, FragmentManager fragmentManager, int containerId) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    @Override
    public void applyCommands(Command[] commands) {
        for (Command command : commands) {
            try {
                applyCommand(command);
            } catch (RuntimeException e) {
                errorOnApplyCommand(command, e);
            }
        }
    }

    protected void applyCommand(Command command) {
        // Earlier commits run first, so the back stack read below is current.
        fragmentManager.executePendingTransactions();
        boolean empty = fragmentManager.getBackStackEntryCount() == 0;
        if (command instanceof Forward) {
            show(command, ((Forward) command).getScreen(), true);
        } else if (command instanceof Replace) {
            if (!empty) {
                fragmentManager.popBackStack();
            }
            show(command, ((Replace) command).getScreen(), !empty);
        } else if (command instanceof BackTo) {
            Screen screen = ((BackTo) command).getScreen();
            if (screen == null) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                // If no entry has this key, nothing pops; Cicerone's navigator goes back to the
                // root instead.
                fragmentManager.popBackStack(screen.getScreenKey(), 0);
            }
        } else if (command instanceof Back) {
            if (empty) {
                activityBack();
            } else {
                fragmentManager.popBackStack();
            }
        }
    }

    private void show(Command command, Screen screen, boolean addToBackStack) {
        // Handles only fragment screens; Cicerone's navigator also starts activities for screens
        // that give an intent.
        Fragment fragment = ((SupportAppScreen) screen).getFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        setupFragmentTransaction(command, fragmentManager.findFragmentById(containerId), fragment, transaction);
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(screen.getScreenKey());
        }
        transaction.commit();
    }

    protected void setupFragmentTransaction(Command command, Fragment currentFragment, Fragment nextFragment,
                                            FragmentTransaction fragmentTransaction) {
    }

    protected void activityBack() {
        activity.finish();
    }

    protected void errorOnApplyCommand(Command command, RuntimeException error) {
        // Logs and carries on with the next command; Cicerone's navigator rethrows the error.
        Log.e("SupportAppNavigator", "Cannot apply " + command, error);
    }
}
