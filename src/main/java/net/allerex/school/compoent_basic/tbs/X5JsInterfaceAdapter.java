package net.allerex.school.compoent_basic.tbs;

// SKELETON
public class X5JsInterfaceAdapter {}
