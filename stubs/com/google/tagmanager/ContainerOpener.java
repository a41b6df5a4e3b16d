// Stand-in for Google Tag Manager's container opener: the server can't be reached, so the
// container it opens is one that never got any values.
package com.google.tagmanager;

public class ContainerOpener {

    public enum OpenType {
        PREFER_NON_DEFAULT, PREFER_FRESH
    }

    public interface ContainerFuture {
        Container get();
    }

    public static ContainerFuture openContainer(TagManager tagManager, String containerId, OpenType openType,
            Long timeoutMillis) {
        return new ContainerFuture() {
            public Container get() {
                return new Container();
            }
        };
    }
}
