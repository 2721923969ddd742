package net.allerex.school.compoent_basic.message;

// SKELETON
public class MessageManager {}
