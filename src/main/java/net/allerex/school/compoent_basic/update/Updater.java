package net.allerex.school.compoent_basic.update;

// SKELETON
public class Updater {}
