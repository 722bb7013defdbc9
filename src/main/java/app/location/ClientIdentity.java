/*
 * Immutable, parcelable record of a calling app's identity. It holds a version code, uid, package
 * name, attribution tag and its hash, a permission level, a list of attribution tags and an
 * optional linked identity, which can form a chain. writeToParcel serializes each field under a
 * fixed SafeParcel id from 1 to 8, and CREATOR rebuilds instances from that form. equals compares
 * every field, recursing through the linked identity, while hashCode uses only a subset of those
 * fields.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ClientIdentity extends AbstractSafeParcelable {

	public static final Parcelable.Creator<ClientIdentity> CREATOR = new ClientIdentityCreator();

	// Queries the process uid and pid once on class load; the results are not kept.
	static {
		android.os.Process.myUid();
		android.os.Process.myPid();
	}

	private final int versionCode;
	private final int uid;
	private final String packageName;
	private final String attributionTag;
	private final String attributionTagHash;
	private final int permissionLevel;
	private final List attributionTags;
	private final ClientIdentity linkedIdentity;

	ClientIdentity(int versionCode, int uid, String packageName, String attributionTag, String attributionTagHash, int permissionLevel, List attributionTags, ClientIdentity linkedIdentity) {
		this.versionCode = versionCode;
		this.uid = uid;
		this.packageName = packageName;
		this.attributionTag = attributionTag;
		this.attributionTagHash = attributionTagHash;
		this.permissionLevel = permissionLevel;
		this.attributionTags = ListUtils.copyOf(attributionTags);
		this.linkedIdentity = linkedIdentity;
	}

	@Override
	public final boolean equals(Object object) {
		if (object instanceof ClientIdentity) {
			ClientIdentity currentIdentity = (ClientIdentity) object;
			// packageName is compared directly, so it is expected to be non-null, while the
			// nullable fields go through EqualityUtils.equal. The linkedIdentity comparison
			// recurses down the whole chain.
			if (versionCode == currentIdentity.versionCode && uid == currentIdentity.uid && permissionLevel == currentIdentity.permissionLevel && packageName.equals(currentIdentity.packageName) && EqualityUtils.equal(attributionTag, currentIdentity.attributionTag) && EqualityUtils.equal(attributionTagHash, currentIdentity.attributionTagHash) && EqualityUtils.equal(linkedIdentity, currentIdentity.linkedIdentity) && attributionTags.equals(currentIdentity.attributionTags)) return true;
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Only four fields are hashed. Objects that are equal always share them, so hashCode stays
		// consistent with equals; identities that differ only in uid or permission level simply
		// collide.
		return Arrays.hashCode(new Object[]{versionCode, packageName, attributionTag, attributionTagHash});
	}

	@Override
	public final String toString() {
		// Capacity estimate: the package name, plus 18, plus the tag length. For example, package
		// "com.a" with no tag gives 5 + 18 = 23.
		int strLen = packageName.length() + 18;
		String str = attributionTag;
		if (str != null) strLen += str.length();
		StringBuilder identityBuilder = new StringBuilder(strLen);
		identityBuilder.append(versionCode);
		identityBuilder.append("/").append(packageName);
		if (attributionTag != null) {
			identityBuilder.append("[");
			// A tag that starts with the package name is shortened to its remainder. For example,
			// version 3, package "com.a" and tag "com.a.sync" print as "3/com.a[.sync]".
			if (attributionTag.startsWith(packageName)) identityBuilder.append(attributionTag, packageName.length(), attributionTag.length());
			else identityBuilder.append(attributionTag);
			identityBuilder.append("]");
		}
		if (attributionTagHash != null) {
			// The tag hash string itself is not printed, only its String.hashCode in hexadecimal.
			identityBuilder.append("/").append(Integer.toHexString(attributionTagHash.hashCode()));
		}
		return identityBuilder.toString();
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		// The header start returned here is handed to finishObjectHeader, which records the block
		// length. Readers match fields by id, not by position, so permissionLevel (5) is written
		// before attributionTagHash (6).
		int block = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, versionCode);
		SafeParcelWriter.writeInt(parcel, 2, uid);
		// The trailing false means a null value is left out instead of written, so the reader
		// keeps that field's default.
		SafeParcelWriter.writeString(parcel, 3, packageName, false);
		SafeParcelWriter.writeString(parcel, 4, attributionTag, false);
		SafeParcelWriter.writeInt(parcel, 5, permissionLevel);
		SafeParcelWriter.writeString(parcel, 6, attributionTagHash, false);
		SafeParcelWriter.writeParcelable(parcel, 7, linkedIdentity, flags, false);
		SafeParcelWriter.writeTypedList(parcel, 8, attributionTags, false);
		SafeParcelWriter.finishObjectHeader(parcel, block);
	}

}
