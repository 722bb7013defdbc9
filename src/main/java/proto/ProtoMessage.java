package proto;

import encoding.ProtoField;

import com.google.firebase.messaging.ProtoEncoderDoNotUse;

/**
 * Immutable wrapper around one MessageData payload, tagged as field 1 for encoding.
 */
public final class ProtoMessage {
  private static final ProtoMessage EMPTY = new Builder().build();

  /**
   * Returns a protocol buffer builder.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  private final MessageData payload;

  ProtoMessage(MessageData payload) {
    this.payload = payload;
  }

  @ProtoField(tag = 1)
  public MessageData getPayload() {
    return this.payload;
  }

  /**
   * Encode a ProtoMessage to protocol buffer bytes.
   */
  public byte[] toByteArray() {
    return ProtoEncoderDoNotUse.encode(this);
  }

  /**
   * Builder used for constructing new ProtoMessage instances.
   */
  public static final class Builder {
    /**
     * The payload stays null unless setPayload is called, so build() can yield a message with no
     * payload, as EMPTY does.
     */
    private MessageData payload = null;

    Builder() {
    }

    public ProtoMessage build() {
      return new ProtoMessage(payload);
    }

    public Builder setPayload(MessageData payload) {
      this.payload = payload;
      return this;
    }
  }
}
