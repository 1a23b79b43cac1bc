// Stand-in for the socket.io-java-client (Gottox) acknowledgement callback.
package io.socket;

public interface IOAcknowledge {
    void ack(Object... args);
}
