package net.allerex.school.compoent_basic.tbs;

// SKELETON
public class X5WebView extends com.tencent.smtt.sdk.WebView { public X5WebView(android.content.Context c){super(c);} }
