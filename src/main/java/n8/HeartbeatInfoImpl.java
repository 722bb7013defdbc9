package n8;

import java.util.Iterator;
import java.util.Set;

import t7.q_2;

public class HeartbeatInfoImpl implements i_2 {
    private final String userAgent;
    private final d_2 userAgentProvider;

    HeartbeatInfoImpl(Set<f_2> heartbeats, d_2 provider) {
        // Built once from the injected set; provider entries are read fresh on each call to a().
        this.userAgent = buildUserAgent(heartbeats);
        this.userAgentProvider = provider;
    }

    public static t7.c_2<i_2> getComponent() {
        return t7.c_2.c(i_2.class).b(q_2.l(f_2.class))
                .f(container -> createInstance(container)).d();
    }

    private static i_2 createInstance(t7.d_2 container) {
        return new HeartbeatInfoImpl(container.f(f_2.class), d_2.a());
    }

    /**
     * Joins entries as "name/version" with single spaces, e.g. "a/1 b/2"; an empty set gives "".
     */
    private static String buildUserAgent(Set<f_2> heartbeats) {
        StringBuilder builder = new StringBuilder();
        Iterator<f_2> iterator = heartbeats.iterator();
        while (iterator.hasNext()) {
            f_2 heartbeat = iterator.next();
            builder.append(heartbeat.b()).append('/').append(heartbeat.c());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public String a() {
        // Provider entries follow the fixed ones after one space; the provider is queried twice.
        return userAgentProvider.b().isEmpty() ? userAgent : userAgent + ' ' + buildUserAgent(userAgentProvider.b());
    }
}
