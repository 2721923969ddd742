package net.allerex.school.compoent_basic.shortcutbadger;

// SKELETON
public class ShortcutBadger {}
