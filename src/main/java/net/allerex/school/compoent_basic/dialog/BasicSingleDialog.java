package net.allerex.school.compoent_basic.dialog;

// SKELETON
public class BasicSingleDialog { public interface OnItemSelectedListener{} }
