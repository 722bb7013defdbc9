/*
 * Creates the real adapter lazily: the first socket the factory matches fixes the delegate, and
 * later calls reuse it for every socket. getSelectedProtocol and configureSocket both go through
 * findDelegate, so until a matching socket appears they return null or do nothing. matchesSocket
 * asks the factory directly and never creates a delegate. TLS extension support is reported as
 * true whether or not a delegate exists.
 */
package app.util2;

import java.util.List;

import javax.net.ssl.SSLSocket;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Protocol;

/**
 * A {@link SocketAdapter} which delegates to the adapter that its factory creates for the first
 * matching socket.
 */
public final class DelegatingSocketAdapter implements SocketAdapter {
   /**
    * Assigned at most once, under this object's lock, and never reset.
    */
   private SocketAdapter delegate;
   private final SocketAdapterFactory adapterFactory;

   public DelegatingSocketAdapter(SocketAdapterFactory adapterFactory) {
      Intrinsics.checkNotNullParameter(adapterFactory, "socketAdapterFactory");
      this.adapterFactory = adapterFactory;
   }

   /**
    * synchronized so that two threads racing on first use cause only one create call. Once set,
    * the delegate is returned even for sockets the factory would not match.
    */
   private final synchronized SocketAdapter findDelegate(SSLSocket sslSocket) {
      if (this.delegate == null && this.adapterFactory.matchesSocket(sslSocket)) {
         this.delegate = this.adapterFactory.create(sslSocket);
      }

      return this.delegate;
   }

   @Override
   public boolean matchesSocket(SSLSocket sslSocket) {
      Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
      return this.adapterFactory.matchesSocket(sslSocket);
   }

   @Override
   public boolean getSupportsTlsExtensions() {
      return true;
   }

   @Override
   public String getSelectedProtocol(SSLSocket sslSocket) {
      Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
      SocketAdapter delegate = this.findDelegate(sslSocket);
      // Null when no delegate exists yet because no matching socket has been seen.
      return delegate != null ? delegate.getSelectedProtocol(sslSocket) : null;
   }

   @Override
   public void configureSocket(SSLSocket sslSocket, String hostname, List<? extends Protocol> sslSocketProtocols) {
      Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
      Intrinsics.checkNotNullParameter(sslSocketProtocols, "protocols");
      SocketAdapter adapter = this.findDelegate(sslSocket);
      // If the socket does not match and no delegate exists, configuration is skipped without any
      // signal to the caller.
      if (adapter != null) {
         SocketAdapter delegate = adapter;
         delegate.configureSocket(sslSocket, hostname, sslSocketProtocols);
      }

   }

   /**
    * matchesSocket is always checked before create, and create runs at most once per
    * DelegatingSocketAdapter.
    */
   public interface SocketAdapterFactory {
      boolean matchesSocket(SSLSocket sslSocket);

      SocketAdapter create(SSLSocket sslSocket);
   }
}
