package net.allerex.school.compoent_basic.rong.switchbutton;

// SKELETON
public class BasicSwitchButton extends android.widget.CompoundButton { public BasicSwitchButton(android.content.Context c){super(c);} }
