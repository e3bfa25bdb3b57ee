/*
 * Extends DisplayObject with a version string that can be read and replaced.
 */
package com.selvivia.framework.io.xml.test.data;

import com.selvivia.framework.core.common.DisplayObject;

public interface ITestProduct extends DisplayObject
{
    public String getVersion();

    public void setVersion(String version);
}
