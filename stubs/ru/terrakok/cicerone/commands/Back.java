// Stand-in for Cicerone's Back command (not served here).
package ru.terrakok.cicerone.commands;

public class Back implements Command {
}
