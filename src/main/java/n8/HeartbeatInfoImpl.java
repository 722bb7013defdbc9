/*
 * Publishes a user-agent string of library name/version pairs for Firebase components.
 * getComponent registers a factory that receives each LibraryVersion registered into the
 * container's set; these are joined once at construction, and getUserAgent appends the global
 * registrar's versions at each call. For example, versions a/1 and b/2 give "a/1 b/2" in set
 * iteration order, and a registered c/3 makes it "a/1 b/2 c/3".
 */
package n8;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Dependency;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.UserAgentPublisher;

public class HeartbeatInfoImpl implements UserAgentPublisher {
    private final String userAgent;
    private final GlobalLibraryVersionRegistrar userAgentProvider;

    HeartbeatInfoImpl(Set<LibraryVersion> heartbeats, GlobalLibraryVersionRegistrar provider) {
        // Built once from the injected set; provider entries are read fresh on each call to getUserAgent().
        this.userAgent = buildUserAgent(heartbeats);
        this.userAgentProvider = provider;
    }

    public static Component<UserAgentPublisher> getComponent() {
        return Component.builder(UserAgentPublisher.class).add(Dependency.setOf(LibraryVersion.class))
                .factory(container -> createInstance(container)).build();
    }

    private static UserAgentPublisher createInstance(ComponentContainer container) {
        return new HeartbeatInfoImpl(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
    }

    private static String buildUserAgent(Set<LibraryVersion> heartbeats) {
        StringBuilder builder = new StringBuilder();
        Iterator<LibraryVersion> iterator = heartbeats.iterator();
        while (iterator.hasNext()) {
            LibraryVersion heartbeat = iterator.next();
            builder.append(heartbeat.getLibraryName()).append('/').append(heartbeat.getVersion());
            // A space goes only between entries, so there is no trailing space, and an empty set
            // yields an empty string.
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public String getUserAgent() {
        // With no registered versions the cached string is returned alone, so no separator is
        // added.
        return userAgentProvider.getRegisteredVersions().isEmpty() ? userAgent : userAgent + ' ' + buildUserAgent(userAgentProvider.getRegisteredVersions());
    }
}
