package net.allerex.school.compoent_basic.tbs;

// SKELETON
public interface X5JsListenter {}
