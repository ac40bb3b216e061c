// Stand-in for Cicerone's SupportAppScreen (not served here): a screen shown as a fragment.
package ru.terrakok.cicerone.android.support;

import androidx.fragment.app.Fragment;

import ru.terrakok.cicerone.Screen;

public abstract class SupportAppScreen extends Screen {
    public abstract Fragment getFragment();
}
