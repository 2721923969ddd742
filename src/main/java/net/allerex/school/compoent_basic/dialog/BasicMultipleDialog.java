package net.allerex.school.compoent_basic.dialog;

// SKELETON
public class BasicMultipleDialog { public interface OnItemSelectedListener{} }
