/*
 * Stand-in for Xuggler (no registry serves it): only the members logic.encoder calls.
 * The real work is handed on to FFmpeg through JavaCV.
 */
package com.xuggle.mediatool;

import com.xuggle.xuggler.IContainer;

public class ToolFactory {

    /** container: null for a new one */
    public static IMediaWriter makeWriter(String url, IContainer container) {
        return new MediaWriter(url, container == null ? IContainer.make() : container);
    }
}
