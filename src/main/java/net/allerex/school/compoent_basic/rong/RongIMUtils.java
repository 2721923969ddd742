package net.allerex.school.compoent_basic.rong;

// SKELETON
public class RongIMUtils {}
