package net.allerex.school.component_web.module.filemanger;

import android.support.v4.content.FileProvider;

/**
 * web框架专用的fileprovider组件
 */

public class WebFileProvider extends FileProvider {

}
