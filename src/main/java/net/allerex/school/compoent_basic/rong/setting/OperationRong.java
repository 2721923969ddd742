package net.allerex.school.compoent_basic.rong.setting;

// SKELETON
public class OperationRong {}
