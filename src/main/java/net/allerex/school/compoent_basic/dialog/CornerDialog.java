package net.allerex.school.compoent_basic.dialog;

// SKELETON
public class CornerDialog extends android.app.Dialog { public CornerDialog(android.content.Context c,int a,int b,android.view.View v,int s){super(c,s);} }
