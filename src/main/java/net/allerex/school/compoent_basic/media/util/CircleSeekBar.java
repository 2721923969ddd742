package net.allerex.school.compoent_basic.media.util;

// SKELETON
public class CircleSeekBar extends android.view.View { public CircleSeekBar(android.content.Context c){super(c);} public interface OnSeekBarChangeListener{} }
