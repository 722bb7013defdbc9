package app.util2;

import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

/**
 * Configures an {@link SSLSocket} and reads the protocol selected on it.
 */
public interface SocketAdapter {
   /**
    * Decides whether this adapter handles the given socket.
    */
   boolean matchesSocket(SSLSocket sslSocket);

   boolean getSupportsTlsExtensions();

   /**
    * Implementations may return null, as DelegatingSocketAdapter does without a delegate.
    */
   String getSelectedProtocol(SSLSocket sslSocket);

   void configureSocket(SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols);
}
