// Stand-in for Cicerone's Command (not served here).
package ru.terrakok.cicerone.commands;

public interface Command {
}
