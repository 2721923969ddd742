package net.allerex.school.compoent_basic.update;

// SKELETON
public interface UpdateCallback {}
