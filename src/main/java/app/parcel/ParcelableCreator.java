/*
 * Builds many different parcelable value types from Android Parcels through one
 * Parcelable.Creator, with the integer kind choosing which type to read and allocate.
 * createFromParcel reads tagged fields until the parcel position reaches the end value returned by
 * an opening call. For each field it reads a tag int, uses the tag's low 16 bits as the field id,
 * and overwrites a local that starts at a default. After the loop it passes those locals to the
 * chosen type's constructor or setters. newArray maps every kind to the same type as
 * createFromParcel, so one instance produces arrays and objects of a single type. The static
 * writeToParcel writes the id-tagged fields of an AccountViewHolder, the type that kind 0 builds.
 */
package app.parcel;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;
import android.view.View;

import app.data.ClientDetails;
import app.data.ConnectionRequest;
import app.data.LocationRequestWrapper;
import app.data.LocationSettings;
import app.data.RawLocation;
import app.data.StatusResult;
import app.geofence.GeofenceRequest;
import app.geofence.LocationRequestInfo;
import app.info.ClientInfo;
import app.info.ClientOptions;
import app.info.ConnectionInfo;
import app.info.ExtendedInfo;
import app.info.Feature;
import app.map.BitmapDescriptorParams;
import app.map.BitmapDescriptorWrapper;
import app.map.CameraUpdateItem;
import app.map.CameraUpdateParams;
import app.map.MarkerOptions;
import app.map.PolylineOptions;
import app.map.ProjectionParams;
import app.map.TileOverlayParams;
import app.tasks2.ActivityInfo2;
import app.wrapper.ObjectWrapper;
import app.wrapper.ObjectWrapperFactory;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.clearcut.i1_2;
import com.google.android.gms.internal.measurement.W_2;
import com.google.android.gms.internal.measurement.X_2;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

// One creator for many parcelable types; kind selects which type is read and allocated.
public final class ParcelableCreator implements Parcelable.Creator {
    /**
     * Set once in the constructor and read by both switches on every call. The values 0 to 28 each
     * select a specific type. Every other value, including negatives and 29 or more, falls to the
     * default branch, which builds an ActivityInfo2 in both methods.
     */
    public final int kind;

    /**
     * Any int is accepted without a range check. An unknown value does not fail here or later: it
     * quietly selects the ActivityInfo2 branch in both newArray and createFromParcel. A mistyped
     * kind therefore shows up only as objects of the wrong type.
     */
    public ParcelableCreator(int n) {
        this.kind = n;
    }

    /**
     * Writes an AccountViewHolder as id-tagged fields in ascending order 1 to 15, with no field 9;
     * the kind 0 reader has no branch for 9 either. n is passed unchanged only to the calls that
     * write the scope array, the bundle and the two feature arrays, and to no other field.
     */
    public static void writeToParcel(AccountViewHolder t, Parcel parcel, int n) {
        // The value returned here is handed back to the closing call on the last line. Every field
        // write must therefore stay between these two calls. The constant argument is used exactly
        // as given.
        int beginHeader = e_2.y0(20293, parcel);
        int i = t.versionCode;
        // Each plain int goes out as a call carrying the field id and 4, which equals the byte
        // size of the int written right after it, followed by the raw writeInt. Ids 1, 2, 3, 12,
        // 13 and 14 all use this two-step pattern. Changing the size argument without changing the
        // value written would break that match.
        e_2.x0(parcel, 1, 4);
        parcel.writeInt(i);
        int i2 = t.priority;
        e_2.x0(parcel, 2, 4);
        parcel.writeInt(i2);
        int i3 = t.flags;
        e_2.x0(parcel, 3, 4);
        parcel.writeInt(i3);
        // The string, binder, arrays, float and bundle fields each go through a single call that
        // takes the field id directly, rather than the id-and-size pair used for the int fields
        // above.
        e_2.r0(parcel, 4, t.name);
        e_2.o0(parcel, 5, t.binder);
        // Field 6 carries the scopes array, which the kind 0 reader rebuilds with Scope.CREATOR. n
        // travels with it because array elements are parcelables themselves.
        e_2.t0(parcel, 6, t.scopes, n);
        e_2.k0(parcel, 7, t.weight);
        e_2.q0(parcel, 8, t.bundle, n);
        // Ids 10 and 11 both hold feature arrays. The kind 0 reader keeps them apart as featureArr
        // and featureArr2 and passes them to the constructor in that order, so swapping these ids
        // here would swap the two arrays in the rebuilt object.
        e_2.t0(parcel, 10, t.features, n);
        e_2.t0(parcel, 11, t.extraFeatures, n);
        e_2.x0(parcel, 12, 4);
        // Booleans are stored as the ints 1 and 0, so an enabled value of true writes 1. Field 14
        // below uses the same encoding for active.
        parcel.writeInt(t.enabled ? 1 : 0);
        e_2.x0(parcel, 13, 4);
        parcel.writeInt(t.count);
        int c3 = t.active ? 1 : 0;
        e_2.x0(parcel, 14, 4);
        parcel.writeInt(c3);
        e_2.r0(parcel, 15, t.label);
        // Pairs with the opening call above. Any new field must be written before this line to
        // fall between the two calls.
        e_2.z0(beginHeader, parcel);
    }

    /**
     * Implements the array half of the Parcelable.Creator contract. It returns a new array of
     * length i whose element type matches what createFromParcel builds for the same kind, with
     * every slot null. A negative i makes the allocation throw NegativeArraySizeException. Adding
     * a kind means adding it to this switch and the one in createFromParcel together, or arrays
     * and objects will disagree.
     */
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new AccountViewHolder[i];
            case 1:
                return new ConnectionInfo[i];
            case 2:
                return new Feature[i];
            case 3:
                return new ClientOptions[i];
            case 4:
                return new ExtendedInfo[i];
            case 5:
                return new ClientInfo[i];
            case 6:
                return new i1_2[i];
            case 7:
                return new ConnectionRequest[i];
            case 8:
                return new LocationRequestWrapper[i];
            case 9:
                return new LocationSettings[i];
            case 10:
                return new RawLocation[i];
            case 11:
                return new ClientDetails[i];
            case 12:
                return new StatusResult[i];
            case 13:
                return new W_2[i];
            case 14:
                return new X_2[i];
            case 15:
                return new LocationRequestInfo[i];
            case 16:
                return new LocationRequest[i];
            case 17:
                return new GeofenceRequest[i];
            case 18:
                return new CameraPosition[i];
            case 19:
                return new CameraUpdateParams[i];
            case 20:
                return new CameraUpdateItem[i];
            case 21:
                return new BitmapDescriptorParams[i];
            case 22:
                return new LatLngBounds[i];
            case 23:
                return new LatLng[i];
            case 24:
                return new MarkerOptions[i];
            case 25:
                return new TileOverlayParams[i];
            case 26:
                return new PolylineOptions[i];
            case 27:
                return new ProjectionParams[i];
            case 28:
                return new GoogleMapOptions[i];
            // Reached for every kind outside 0 to 28, which mirrors the default branch of
            // createFromParcel.
            default:
                return new ActivityInfo2[i];
        }
    }

    /**
     * Reads one object of the kind's type, starting at the parcel's current position. Every branch
     * has the same shape. It takes an end value from an opening call and loops while dataPosition
     * is below it. On each pass it reads a tag int, switches on that tag cast to char, and
     * afterwards makes a closing call with the same end value before it constructs the result. The
     * char cast keeps only the low 16 bits, so a tag of 0x00080003 selects field 3. Ids a branch
     * does not list go to one shared default call. A repeated id overwrites its local, so the last
     * copy wins. A missing field leaves its initial value.
     */
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0: {
                // When a field never appears, the two arrays keep AccountViewHolder's static
                // defaults and the bundle is a new empty Bundle rather than null. A record without
                // fields 6, 7, 10 or 11 therefore still passes those objects, not null, to the
                // constructor.
                int readObjectHeader = d_2.C0(parcel);
                Scope[] scopeArr = AccountViewHolder.DEFAULT_SCOPES;
                Bundle bundle = new Bundle();
                Feature[] featureArr = AccountViewHolder.DEFAULT_FEATURES;
                String str = null;
                IBinder iBinder = null;
                Account account = null;
                String str2 = null;
                int versionCode = 0;
                int priority = 0;
                int flags = 0;
                boolean z = false;
                int count = 0;
                boolean active = false;
                // featureArr2 copies featureArr while featureArr still holds DEFAULT_FEATURES, so
                // both feature locals start as the same default reference. Reading field 10 later
                // replaces only featureArr, and reading field 11 replaces only featureArr2.
                Feature[] featureArr2 = featureArr;
                while (parcel.dataPosition() < readObjectHeader) {
                    int readInt = parcel.readInt();
                    // Character case labels are field ids too: '\b' is 8, '\t' is 9, '\n' is 10,
                    // '\f' is 12 and '\r' is 13. Numeric and character labels mix freely in these
                    // switches, which matters when scanning for a free id.
                    switch ((char) readInt) {
                        case 1:
                            versionCode = d_2.n0(readInt, parcel);
                            break;
                        case 2:
                            priority = d_2.n0(readInt, parcel);
                            break;
                        case 3:
                            flags = d_2.n0(readInt, parcel);
                            break;
                        case 4:
                            str = d_2.B(readInt, parcel);
                            break;
                        case 5:
                            iBinder = d_2.m0(readInt, parcel);
                            break;
                        case 6:
                            scopeArr = (Scope[]) d_2.D(parcel, readInt, Scope.CREATOR);
                            break;
                        case 7:
                            bundle = d_2.w(readInt, parcel);
                            break;
                        // Field 8 fills the Account, the eighth constructor argument. It stays
                        // null when the record has no field 8.
                        case '\b':
                            account = (Account) d_2.A(parcel, readInt, Account.CREATOR);
                            break;
                        case '\n':
                            featureArr = (Feature[]) d_2.D(parcel, readInt, Feature.CREATOR);
                            break;
                        case 11:
                            featureArr2 = (Feature[]) d_2.D(parcel, readInt, Feature.CREATOR);
                            break;
                        case '\f':
                            z = d_2.h0(readInt, parcel);
                            break;
                        case '\r':
                            count = d_2.n0(readInt, parcel);
                            break;
                        case 14:
                            active = d_2.h0(readInt, parcel);
                            break;
                        case 15:
                            str2 = d_2.B(readInt, parcel);
                            break;
                        // Field 9 has no branch here, so a tag with id 9 goes to this shared
                        // default call like any unknown id.
                        default:
                            d_2.v0(readInt, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader, parcel);
                // Arguments follow id order 1 to 15 without 9. featureArr from id 10 comes before
                // featureArr2 from id 11, and the label string from id 15 comes last.
                return new AccountViewHolder(versionCode, priority, flags, str, iBinder, scopeArr, bundle, account, featureArr, featureArr2, z, count, active, str2);
            }
            case 1: {
                // The nullable Integer starts null, so a record that lacks field 5 passes null
                // rather than 0.
                Integer num = null;
                int readObjectHeader2 = d_2.C0(parcel);
                PendingIntent pendingIntent = null;
                String str3 = null;
                int c4 = 0;
                int c5 = 0;
                while (parcel.dataPosition() < readObjectHeader2) {
                    int readInt2 = parcel.readInt();
                    switch ((char) readInt2) {
                        case 1:
                            c4 = d_2.n0(readInt2, parcel);
                            break;
                        case 2:
                            c5 = d_2.n0(readInt2, parcel);
                            break;
                        case 3:
                            pendingIntent = (PendingIntent) d_2.A(parcel, readInt2, PendingIntent.CREATOR);
                            break;
                        case 4:
                            str3 = d_2.B(readInt2, parcel);
                            break;
                        case 5:
                            // Field 5 is optional within its own tag. When p0 returns 0, num
                            // becomes null instead of Integer 0, so an empty field 5 and a stored
                            // zero stay distinguishable. For any other value, one int is read
                            // after the call made with that value and 4.
                            int readSize = d_2.p0(readInt2, parcel);
                            if (readSize != 0) {
                                d_2.N0(parcel, readSize, 4);
                                num = Integer.valueOf(parcel.readInt());
                                break;
                            } else {
                                num = null;
                                break;
                            }
                        default:
                            d_2.v0(readInt2, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader2, parcel);
                // Arguments follow ids 1 to 5 in order, ending with the nullable Integer from
                // field 5.
                return new ConnectionInfo(c4, c5, pendingIntent, str3, num);
            }
            case 2: {
                int readObjectHeader3 = d_2.C0(parcel);
                boolean z2 = false;
                String str4 = null;
                // The long from field 3 starts at -1, not 0, so a Feature read without field 3
                // reaches the constructor with -1. The constructor takes fields 1, 2, 3 and 4 in
                // order.
                long j = -1;
                int c6 = 0;
                while (parcel.dataPosition() < readObjectHeader3) {
                    int readInt3 = parcel.readInt();
                    switch ((char) readInt3) {
                        case 1:
                            str4 = d_2.B(readInt3, parcel);
                            break;
                        case 2:
                            c6 = d_2.n0(readInt3, parcel);
                            break;
                        case 3:
                            j = d_2.o0(readInt3, parcel);
                            break;
                        case 4:
                            z2 = d_2.h0(readInt3, parcel);
                            break;
                        default:
                            d_2.v0(readInt3, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader3, parcel);
                return new Feature(str4, c6, j, z2);
            }
            case 3: {
                int readObjectHeader4 = d_2.C0(parcel);
                boolean z3 = false;
                String str5 = null;
                boolean z4 = false;
                boolean z5 = false;
                IBinder iBinder2 = null;
                boolean z6 = false;
                // This z2 is a separate local from the one in the kind 2 branch; the braces around
                // each case give each branch its own scope. Every boolean here starts false.
                boolean z2 = false;
                while (parcel.dataPosition() < readObjectHeader4) {
                    int readInt4 = parcel.readInt();
                    switch ((char) readInt4) {
                        case 1:
                            str5 = d_2.B(readInt4, parcel);
                            break;
                        case 2:
                            z3 = d_2.h0(readInt4, parcel);
                            break;
                        case 3:
                            z4 = d_2.h0(readInt4, parcel);
                            break;
                        case 4:
                            iBinder2 = d_2.m0(readInt4, parcel);
                            break;
                        case 5:
                            z5 = d_2.h0(readInt4, parcel);
                            break;
                        case 6:
                            z6 = d_2.h0(readInt4, parcel);
                            break;
                        // Id 7 has no branch and goes to the default call. '\b' is id 8, which
                        // fills the last constructor argument.
                        case '\b':
                            z2 = d_2.h0(readInt4, parcel);
                            break;
                        default:
                            d_2.v0(readInt4, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader4, parcel);
                // Arguments follow ids 1, 2, 3, 4, 5, 6 and 8, so the string comes first and the
                // binder from id 4 sits in the middle.
                return new ClientOptions(str5, z3, z4, iBinder2, z5, z6, z2);
            }
            case 4: {
                boolean z7 = false;
                int c8 = 0;
                String str6 = null;
                // The long from field 5 starts at -1, like the kind 2 long, so an absent field
                // gives -1 rather than 0.
                long j2 = -1;
                int c9 = 0;
                int readObjectHeader5 = d_2.C0(parcel);
                while (parcel.dataPosition() < readObjectHeader5) {
                    int readInt5 = parcel.readInt();
                    switch ((char) readInt5) {
                        case 1:
                            z7 = d_2.h0(readInt5, parcel);
                            break;
                        case 2:
                            str6 = d_2.B(readInt5, parcel);
                            break;
                        case 3:
                            c9 = d_2.n0(readInt5, parcel);
                            break;
                        case 4:
                            c8 = d_2.n0(readInt5, parcel);
                            break;
                        case 5:
                            j2 = d_2.o0(readInt5, parcel);
                            break;
                        default:
                            d_2.v0(readInt5, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader5, parcel);
                // The constructor does not follow id order. It takes fields 3, 4, 5, 2 and 1, so
                // the int from id 3 comes first and the boolean from id 1 comes last. Moving an id
                // here means checking this mapping.
                return new ExtendedInfo(c9, c8, j2, str6, z7);
            }
            case 5: {
                IBinder iBinder3 = null;
                boolean z8 = false;
                int readObjectHeader6 = d_2.C0(parcel);
                String str7 = null;
                boolean c11 = false;
                while (parcel.dataPosition() < readObjectHeader6) {
                    int readInt6 = parcel.readInt();
                    switch ((char) readInt6) {
                        case 1:
                            str7 = d_2.B(readInt6, parcel);
                            break;
                        case 2:
                            iBinder3 = d_2.m0(readInt6, parcel);
                            break;
                        case 3:
                            c11 = d_2.h0(readInt6, parcel);
                            break;
                        case 4:
                            z8 = d_2.h0(readInt6, parcel);
                            break;
                        default:
                            d_2.v0(readInt6, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader6, parcel);
                // Arguments follow ids 1 to 4 in order. Both booleans default to false when their
                // ids are absent.
                return new ClientInfo(str7, iBinder3, c11, z8);
            }
            case 6: {
                int readObjectHeader7 = d_2.C0(parcel);
                String str8 = null;
                String str10 = null;
                String str12 = null;
                String str11 = null;
                int c13 = 0;
                int c12 = 0;
                boolean z9 = false;
                int z10 = 0;
                // Field 7 defaults to true, the only boolean in this branch that does. A record
                // without field 7 therefore builds the object with that argument true, not false.
                boolean c14 = true;
                while (parcel.dataPosition() < readObjectHeader7) {
                    int readInt7 = parcel.readInt();
                    switch ((char) readInt7) {
                        // Ids start at 2, so a tag with id 1 goes to the default call like an
                        // unknown id.
                        case 2:
                            str8 = d_2.B(readInt7, parcel);
                            break;
                        case 3:
                            c13 = d_2.n0(readInt7, parcel);
                            break;
                        case 4:
                            c12 = d_2.n0(readInt7, parcel);
                            break;
                        case 5:
                            str10 = d_2.B(readInt7, parcel);
                            break;
                        case 6:
                            str12 = d_2.B(readInt7, parcel);
                            break;
                        case 7:
                            c14 = d_2.h0(readInt7, parcel);
                            break;
                        case '\b':
                            str11 = d_2.B(readInt7, parcel);
                            break;
                        case '\t':
                            z9 = d_2.h0(readInt7, parcel);
                            break;
                        case '\n':
                            z10 = d_2.n0(readInt7, parcel);
                            break;
                        default:
                            d_2.v0(readInt7, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader7, parcel);
                // Arguments follow ids 2 through 10 in order, including the true default for id 7
                // when that field is absent.
                return new i1_2(str8, c13, c12, str10, str12, c14, str11, z9, z10);
            }
            case 7: {
                int readObjectHeader8 = d_2.C0(parcel);
                IBinder iBinder4 = null;
                IBinder iBinder5 = null;
                PendingIntent pendingIntent2 = null;
                String str12 = null;
                int c15 = 0;
                while (parcel.dataPosition() < readObjectHeader8) {
                    int readInt8 = parcel.readInt();
                    switch ((char) readInt8) {
                        case 1:
                            c15 = d_2.n0(readInt8, parcel);
                            break;
                        case 2:
                            iBinder4 = d_2.m0(readInt8, parcel);
                            break;
                        case 3:
                            iBinder5 = d_2.m0(readInt8, parcel);
                            break;
                        case 4:
                            pendingIntent2 = (PendingIntent) d_2.A(parcel, readInt8, PendingIntent.CREATOR);
                            break;
                        // Id 5 shares the default branch with unknown ids, so nothing from it
                        // reaches the constructor. The string from id 6 is the last argument.
                        case 5:
                        default:
                            d_2.v0(readInt8, parcel);
                            break;
                        case 6:
                            str12 = d_2.B(readInt8, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader8, parcel);
                // Arguments take ids 1, 2, 3, 4 and 6. Both binders and the PendingIntent stay
                // null when their ids are missing.
                return new ConnectionRequest(c15, iBinder4, iBinder5, pendingIntent2, str12);
            }
            case 8: {
                int readObjectHeader9 = d_2.C0(parcel);
                LocationRequest locationRequest = null;
                ArrayList arrayList = null;
                boolean z11 = false;
                boolean z12 = false;
                boolean z13 = false;
                boolean z14 = false;
                // The long from field 14 starts at Long.MAX_VALUE, so an absent field 14 passes
                // the largest long rather than 0.
                long j3 = Long.MAX_VALUE;
                while (parcel.dataPosition() < readObjectHeader9) {
                    int readInt9 = parcel.readInt();
                    switch ((char) readInt9) {
                        case 1:
                            locationRequest = (LocationRequest) d_2.A(parcel, readInt9, LocationRequest.CREATOR);
                            break;
                        // Ids 2, 3, 4, 6, 7 and 10 are listed with default, so they go to the same
                        // call as unknown ids. Only ids 1, 5, 8, 9, 11, 12 and 14 feed the
                        // constructor.
                        case 2:
                        case 3:
                        case 4:
                        case 6:
                        case 7:
                        case '\n':
                        default:
                            d_2.v0(readInt9, parcel);
                            break;
                        case 5:
                            // Field 5 is a list built with LocationItem.CREATOR. It stays null
                            // when absent, not an empty list.
                            arrayList = d_2.E(parcel, readInt9, LocationItem.CREATOR);
                            break;
                        case '\b':
                            z11 = d_2.h0(readInt9, parcel);
                            break;
                        case '\t':
                            z12 = d_2.h0(readInt9, parcel);
                            break;
                        case 11:
                            z13 = d_2.h0(readInt9, parcel);
                            break;
                        case '\f':
                            z14 = d_2.h0(readInt9, parcel);
                            break;
                        case '\r':
                            // Field 13 is read but not used.
                            d_2.B(readInt9, parcel);
                            break;
                        case 14:
                            j3 = d_2.o0(readInt9, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader9, parcel);
                // Arguments are the request from id 1, the list from id 5, the booleans from ids
                // 8, 9, 11 and 12 in that order, then the long from id 14.
                return new LocationRequestWrapper(locationRequest, arrayList, z11, z12, z13, z14, j3);
            }
            case 9: {
                int readObjectHeader10 = d_2.C0(parcel);
                LocationRequestWrapper locationRequestWrapper = null;
                IBinder iBinder7 = null;
                IBinder iBinder6 = null;
                PendingIntent pendingIntent3 = null;
                IBinder iBinder8 = null;
                String str13 = null;
                // c16 starts at 1, so a record missing field 1 passes 1 to the constructor, not 0.
                int c16 = 1;
                while (parcel.dataPosition() < readObjectHeader10) {
                    int readInt10 = parcel.readInt();
                    switch ((char) readInt10) {
                        case 1:
                            c16 = d_2.n0(readInt10, parcel);
                            break;
                        case 2:
                            // Field 2 is a nested value read through
                            // LocationRequestWrapper.CREATOR, and it stays null when absent.
                            locationRequestWrapper = (LocationRequestWrapper) d_2.A(parcel, readInt10, LocationRequestWrapper.CREATOR);
                            break;
                        case 3:
                            iBinder7 = d_2.m0(readInt10, parcel);
                            break;
                        case 4:
                            pendingIntent3 = (PendingIntent) d_2.A(parcel, readInt10, PendingIntent.CREATOR);
                            break;
                        case 5:
                            iBinder6 = d_2.m0(readInt10, parcel);
                            break;
                        case 6:
                            iBinder8 = d_2.m0(readInt10, parcel);
                            break;
                        case '\b':
                            str13 = d_2.B(readInt10, parcel);
                            break;
                        default:
                            d_2.v0(readInt10, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader10, parcel);
                // The constructor takes ids 1, 2, 3, 5, 4, 6 and 8. The binder from id 5 comes
                // before the PendingIntent from id 4, so the argument order does not follow the id
                // order at that point.
                return new LocationSettings(c16, locationRequestWrapper, iBinder7, iBinder6, pendingIntent3, iBinder8, str13);
            }
            case 10: {
                int readObjectHeader11 = d_2.C0(parcel);
                // i2 for field 9 starts at -1. Every other local starts at 0, 0.0 or null.
                int i2 = -1;
                String str14 = null;
                int i = 0;
                short s = 0;
                int j5 = 0;
                float f2 = 0.0f;
                double d = 0.0d;
                double d2 = 0.0d;
                long j6 = 0;
                while (parcel.dataPosition() < readObjectHeader11) {
                    int readInt11 = parcel.readInt();
                    switch ((char) readInt11) {
                        case 1:
                            str14 = d_2.B(readInt11, parcel);
                            break;
                        case 2:
                            j6 = d_2.o0(readInt11, parcel);
                            break;
                        case 3:
                            // Field 3 is read as an int and narrowed to short, which keeps its low
                            // 16 bits. For example, 70000 becomes 4464 (70000 − 65536), and 40000
                            // becomes -25536.
                            d_2.K0(parcel, readInt11, 4);
                            s = (short) parcel.readInt();
                            break;
                        case 4:
                            d = d_2.j0(readInt11, parcel);
                            break;
                        case 5:
                            d2 = d_2.j0(readInt11, parcel);
                            break;
                        case 6:
                            f2 = d_2.k0(readInt11, parcel);
                            break;
                        case 7:
                            i = d_2.n0(readInt11, parcel);
                            break;
                        case '\b':
                            j5 = d_2.n0(readInt11, parcel);
                            break;
                        case '\t':
                            i2 = d_2.n0(readInt11, parcel);
                            break;
                        default:
                            d_2.v0(readInt11, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader11, parcel);
                // The constructor takes ids 1, 7, 3, 4, 5, 6, 2, 8 and 9. The string comes first
                // and the long from id 2 comes seventh, so the argument order differs from the id
                // order.
                return new RawLocation(str14, i, s, d, d2, f2, j6, j5, i2);
            }
            case 11: {
                int readObjectHeader12 = d_2.C0(parcel);
                String str15 = null;
                String str16 = null;
                String str17 = null;
                ArrayList list = null;
                ClientDetails clientDetails = null;
                int i3 = 0;
                while (parcel.dataPosition() < readObjectHeader12) {
                    int readInt12 = parcel.readInt();
                    switch ((char) readInt12) {
                        case 1:
                            i3 = d_2.n0(readInt12, parcel);
                            break;
                        // Ids 2 and 5 are routed to the default call with unknown ids, so they
                        // never reach the constructor.
                        case 2:
                        case 5:
                        default:
                            d_2.v0(readInt12, parcel);
                            break;
                        case 3:
                            str15 = d_2.B(readInt12, parcel);
                            break;
                        case 4:
                            str16 = d_2.B(readInt12, parcel);
                            break;
                        case 6:
                            str17 = d_2.B(readInt12, parcel);
                            break;
                        case 7:
                            // Field 7 is a nested ClientDetails read through
                            // ClientDetails.CREATOR, so one ClientDetails may hold another, to
                            // whatever depth the parcel contains.
                            clientDetails = (ClientDetails) d_2.A(parcel, readInt12, ClientDetails.CREATOR);
                            break;
                        case '\b':
                            // Field 8 becomes a list built with Feature.CREATOR, or stays null
                            // when absent.
                            list = d_2.E(parcel, readInt12, Feature.CREATOR);
                            break;
                    }
                }
                d_2.K(readObjectHeader12, parcel);
                // Arguments are ids 1, 3, 4, 6, 8 and 7. The nested ClientDetails from id 7 comes
                // after the list from id 8.
                return new ClientDetails(i3, str15, str16, str17, list, clientDetails);
            }
            case 12: {
                int readObjectHeader13 = d_2.C0(parcel);
                Status status = null;
                while (parcel.dataPosition() < readObjectHeader13) {
                    int readInt13 = parcel.readInt();
                    // Only id 1 is recognised. Every other id goes to the default call, and status
                    // stays null if field 1 never appears.
                    if (((char) readInt13) != 1) {
                        d_2.v0(readInt13, parcel);
                    } else {
                        status = (Status) d_2.A(parcel, readInt13, Status.CREATOR);
                    }
                }
                d_2.K(readObjectHeader13, parcel);
                return new StatusResult(status);
            }
            case 13: {
                int readObjectHeader14 = d_2.C0(parcel);
                Bundle bundle2 = null;
                String str18 = null;
                boolean z15 = false;
                long j8 = 0;
                long j7 = 0;
                while (parcel.dataPosition() < readObjectHeader14) {
                    int readInt14 = parcel.readInt();
                    switch ((char) readInt14) {
                        case 1:
                            j8 = d_2.o0(readInt14, parcel);
                            break;
                        case 2:
                            j7 = d_2.o0(readInt14, parcel);
                            break;
                        case 3:
                            z15 = d_2.h0(readInt14, parcel);
                            break;
                        case 4:
                        // Ids 4, 5 and 6 go to the default call. The constructor takes the longs
                        // from ids 1 and 2, which default to 0, then ids 3, 7 and 8.
                        case 5:
                        case 6:
                        default:
                            d_2.v0(readInt14, parcel);
                            break;
                        case 7:
                            bundle2 = d_2.w(readInt14, parcel);
                            break;
                        case '\b':
                            str18 = d_2.B(readInt14, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader14, parcel);
                return new W_2(j8, j7, z15, bundle2, str18);
            }
            case 14: {
                Intent intent = null;
                int readObjectHeader15 = d_2.C0(parcel);
                String str19 = null;
                int i4 = 0;
                while (parcel.dataPosition() < readObjectHeader15) {
                    int readInt15 = parcel.readInt();
                    switch ((char) readInt15) {
                        case 1:
                            i4 = d_2.n0(readInt15, parcel);
                            break;
                        case 2:
                            str19 = d_2.B(readInt15, parcel);
                            break;
                        case 3:
                            // Field 3 is read through Intent.CREATOR. The arguments follow ids 1,
                            // 2 and 3, and the Intent stays null when absent.
                            intent = (Intent) d_2.A(parcel, readInt15, Intent.CREATOR);
                            break;
                        default:
                            d_2.v0(readInt15, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader15, parcel);
                return new X_2(i4, str19, intent);
            }
            case 15: {
                int readObjectHeader16 = d_2.C0(parcel);
                ClientDetails clientDetails2 = null;
                int c17 = 0;
                boolean z16 = false;
                // The long from field 1 starts at Long.MAX_VALUE. Id 4 goes to the default call,
                // and the constructor takes ids 1, 2, 3 and 5.
                long j9 = Long.MAX_VALUE;
                while (parcel.dataPosition() < readObjectHeader16) {
                    int readInt16 = parcel.readInt();
                    switch ((char) readInt16) {
                        case 1:
                            j9 = d_2.o0(readInt16, parcel);
                            break;
                        case 2:
                            c17 = d_2.n0(readInt16, parcel);
                            break;
                        case 3:
                            z16 = d_2.h0(readInt16, parcel);
                            break;
                        case 4:
                        default:
                            d_2.v0(readInt16, parcel);
                            break;
                        case 5:
                            clientDetails2 = (ClientDetails) d_2.A(parcel, readInt16, ClientDetails.CREATOR);
                            break;
                    }
                }
                d_2.K(readObjectHeader16, parcel);
                return new LocationRequestInfo(j9, c17, z16, clientDetails2);
            }
            case 16: {
                int readObjectHeader17 = d_2.C0(parcel);
                // The WorkSource starts as a new empty instance rather than null, so the
                // constructor always receives a WorkSource. Field 16, when present, replaces it.
                WorkSource workSource = new WorkSource();
                ClientDetails clientDetails3 = null;
                int c19 = Integer.MAX_VALUE;
                boolean z17 = false;
                int c5 = 0;
                int c4 = 0;
                boolean z = false;
                // Defaults for absent fields: id 1 gives 102, id 2 gives 3600000, id 3 gives
                // 600000, ids 5 and 10 give Long.MAX_VALUE, id 6 gives Integer.MAX_VALUE, id 11
                // gives -1, and every other field gives 0 or false.
                int c18 = 102;
                float c20 = 0.0f;
                long j10 = 600000;
                long j13 = 3600000;
                long j11 = 0;
                long j12 = Long.MAX_VALUE;
                long j7 = Long.MAX_VALUE;
                long j8 = -1;
                while (parcel.dataPosition() < readObjectHeader17) {
                    int readInt17 = parcel.readInt();
                    switch ((char) readInt17) {
                        case 1:
                            c18 = d_2.n0(readInt17, parcel);
                            break;
                        case 2:
                            j13 = d_2.o0(readInt17, parcel);
                            break;
                        case 3:
                            j10 = d_2.o0(readInt17, parcel);
                            break;
                        // Id 4 and the unlisted id 14 share the default call, so neither reaches
                        // the constructor.
                        case 4:
                        default:
                            d_2.v0(readInt17, parcel);
                            break;
                        case 5:
                            j12 = d_2.o0(readInt17, parcel);
                            break;
                        case 6:
                            c19 = d_2.n0(readInt17, parcel);
                            break;
                        case 7:
                            c20 = d_2.k0(readInt17, parcel);
                            break;
                        case '\b':
                            j11 = d_2.o0(readInt17, parcel);
                            break;
                        case '\t':
                            z17 = d_2.h0(readInt17, parcel);
                            break;
                        case '\n':
                            j7 = d_2.o0(readInt17, parcel);
                            break;
                        case 11:
                            j8 = d_2.o0(readInt17, parcel);
                            break;
                        case '\f':
                            c5 = d_2.n0(readInt17, parcel);
                            break;
                        case '\r':
                            c4 = d_2.n0(readInt17, parcel);
                            break;
                        case 15:
                            z = d_2.h0(readInt17, parcel);
                            break;
                        case 16:
                            workSource = (WorkSource) d_2.A(parcel, readInt17, WorkSource.CREATOR);
                            break;
                        case 17:
                            clientDetails3 = (ClientDetails) d_2.A(parcel, readInt17, ClientDetails.CREATOR);
                            break;
                    }
                }
                d_2.K(readObjectHeader17, parcel);
                // The argument order is ids 1, 2, 3, 8, 5, 10, 6, 7, 9, 11, 12, 13, 15, 16 and 17.
                // For example, j11 from id 8 sits fourth, ahead of j12 from id 5, so moving a
                // field means re-checking this mapping.
                return new LocationRequest(c18, j13, j10, j11, j12, j7, c19, c20, z17, j8, c5, c4, z, workSource, clientDetails3);
            }
            case 17: {
                String str20 = null;
                int readObjectHeader18 = d_2.C0(parcel);
                ArrayList arrayList2 = null;
                int i5 = 0;
                while (parcel.dataPosition() < readObjectHeader18) {
                    int readInt18 = parcel.readInt();
                    switch ((char) readInt18) {
                        case 1:
                            // Field 1 becomes a list built with RawLocation.CREATOR. Id 3 and
                            // unknown ids go to default, and the constructor takes ids 2, 4 and
                            // then 1.
                            arrayList2 = d_2.E(parcel, readInt18, RawLocation.CREATOR);
                            break;
                        case 2:
                            i5 = d_2.n0(readInt18, parcel);
                            break;
                        case 3:
                        default:
                            d_2.v0(readInt18, parcel);
                            break;
                        case 4:
                            str20 = d_2.B(readInt18, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader18, parcel);
                return new GeofenceRequest(i5, str20, arrayList2);
            }
            case 18: {
                float f5 = 0.0f;
                int readObjectHeader19 = d_2.C0(parcel);
                LatLng latLng = null;
                float f4 = 0.0f;
                float f3 = 0.0f;
                while (parcel.dataPosition() < readObjectHeader19) {
                    int readInt19 = parcel.readInt();
                    switch ((char) readInt19) {
                        // Id 1 goes to the default call. Locals f3, f5 and f4 hold ids 3, 4 and 5,
                        // so the constructor receives the floats in id order even though their
                        // names do not follow it.
                        case 1:
                        default:
                            d_2.v0(readInt19, parcel);
                            break;
                        case 2:
                            latLng = (LatLng) d_2.A(parcel, readInt19, LatLng.CREATOR);
                            break;
                        case 3:
                            f3 = d_2.k0(readInt19, parcel);
                            break;
                        case 4:
                            f5 = d_2.k0(readInt19, parcel);
                            break;
                        case 5:
                            f4 = d_2.k0(readInt19, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader19, parcel);
                return new CameraPosition(latLng, f3, f5, f4);
            }
            case 19: {
                int readObjectHeader20 = d_2.C0(parcel);
                ProjectionParams projectionParams = null;
                int i6 = 0;
                int i7 = 0;
                boolean z = false;
                float f6 = 0.0f;
                while (parcel.dataPosition() < readObjectHeader20) {
                    int readInt20 = parcel.readInt();
                    switch ((char) readInt20) {
                        // Id 1 goes to default. The constructor takes ids 2 to 6 in order, and the
                        // nested ProjectionParams from id 6 stays null when absent.
                        case 1:
                        default:
                            d_2.v0(readInt20, parcel);
                            break;
                        case 2:
                            f6 = d_2.k0(readInt20, parcel);
                            break;
                        case 3:
                            i6 = d_2.n0(readInt20, parcel);
                            break;
                        case 4:
                            i7 = d_2.n0(readInt20, parcel);
                            break;
                        case 5:
                            z = d_2.h0(readInt20, parcel);
                            break;
                        case 6:
                            projectionParams = (ProjectionParams) d_2.A(parcel, readInt20, ProjectionParams.CREATOR);
                            break;
                    }
                }
                d_2.K(readObjectHeader20, parcel);
                return new CameraUpdateParams(f6, i6, i7, z, projectionParams);
            }
            case 20: {
                int readObjectHeader21 = d_2.C0(parcel);
                CameraUpdateParams cameraUpdateParams = null;
                double d3 = 0.0d;
                while (parcel.dataPosition() < readObjectHeader21) {
                    int readInt21 = parcel.readInt();
                    switch ((char) readInt21) {
                        case 1:
                        default:
                            d_2.v0(readInt21, parcel);
                            break;
                        case 2:
                            // The nested CameraUpdateParams from id 2 comes first and the double
                            // from id 3 second. Id 1 goes to default.
                            cameraUpdateParams = (CameraUpdateParams) d_2.A(parcel, readInt21, CameraUpdateParams.CREATOR);
                            break;
                        case 3:
                            d3 = d_2.j0(readInt21, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader21, parcel);
                return new CameraUpdateItem(cameraUpdateParams, d3);
            }
            case 21: {
                int readObjectHeader23 = d_2.C0(parcel);
                IBinder strongBinder2 = null;
                Float floatObject = null;
                // This local is named readInt but holds the value of field 2. It is not related to
                // parcel.readInt.
                int readInt = 0;
                while (parcel.dataPosition() < readObjectHeader23) {
                    int readInt22 = parcel.readInt();
                    switch ((char) readInt22) {
                        case 1:
                        default:
                            d_2.v0(readInt22, parcel);
                            break;
                        case 2:
                            readInt = d_2.n0(readInt22, parcel);
                            break;
                        case 3:
                            strongBinder2 = d_2.m0(readInt22, parcel);
                            break;
                        case 4:
                            // Field 4 is kept as a Float object that stays null when absent, so a
                            // missing value and 0.0f remain distinct.
                            floatObject = d_2.l0(readInt22, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader23, parcel);
                // The binder from field 3 is wrapped only when it is non-null. A null binder
                // yields a null wrapper argument rather than a wrapper around null.
                return new BitmapDescriptorParams(readInt, strongBinder2 == null ? null : new BitmapDescriptorWrapper(ObjectWrapperFactory.fromBinder(strongBinder2)), floatObject);
            }
            case 22: {
                LatLng latLng2 = null;
                int readObjectHeader24 = d_2.C0(parcel);
                LatLng latLng3 = null;
                while (parcel.dataPosition() < readObjectHeader24) {
                    int readInt23 = parcel.readInt();
                    switch ((char) readInt23) {
                        case 1:
                        default:
                            d_2.v0(readInt23, parcel);
                            break;
                        case 2:
                            // latLng3 holds field 2 and latLng2 holds field 3. The constructor
                            // takes id 2 first, so the names run opposite to the argument order.
                            latLng3 = (LatLng) d_2.A(parcel, readInt23, LatLng.CREATOR);
                            break;
                        case 3:
                            latLng2 = (LatLng) d_2.A(parcel, readInt23, LatLng.CREATOR);
                            break;
                    }
                }
                d_2.K(readObjectHeader24, parcel);
                return new LatLngBounds(latLng3, latLng2);
            }
            case 23: {
                int readObjectHeader25 = d_2.C0(parcel);
                double d4 = 0.0d;
                double d5 = 0.0d;
                while (parcel.dataPosition() < readObjectHeader25) {
                    int readInt24 = parcel.readInt();
                    switch ((char) readInt24) {
                        case 1:
                        default:
                            d_2.v0(readInt24, parcel);
                            break;
                        case 2:
                            // The doubles from ids 2 and 3 become the two constructor arguments in
                            // that order. Both default to 0.0 when absent.
                            d4 = d_2.j0(readInt24, parcel);
                            break;
                        case 3:
                            d5 = d_2.j0(readInt24, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader25, parcel);
                return new LatLng(d4, d5);
            }
            case 24: {
                int readObjectHeader26 = d_2.C0(parcel);
                // f7 for id 14 starts at 1.0 and f12 for id 12 starts at 0.5. Every other local
                // starts at 0, false or null, and those starting values are what survive when a
                // field is absent.
                float f7 = 1.0f;
                float f12 = 0.5f;
                LatLng latLng4 = null;
                String str21 = null;
                String str22 = null;
                IBinder iBinder9 = null;
                IBinder iBinder10 = null;
                String str23 = null;
                float f9 = 0.0f;
                float f10 = 0.0f;
                boolean z18 = false;
                boolean z19 = false;
                boolean z20 = false;
                float f11 = 0.0f;
                float f13 = 0.0f;
                float f16 = 0.0f;
                int i8 = 0;
                int i9 = 0;
                while (parcel.dataPosition() < readObjectHeader26) {
                    int readInt25 = parcel.readInt();
                    switch ((char) readInt25) {
                        // Id 1 and the unlisted id 16 go to the default call, along with any
                        // unknown id.
                        case 1:
                        default:
                            d_2.v0(readInt25, parcel);
                            break;
                        case 2:
                            latLng4 = (LatLng) d_2.A(parcel, readInt25, LatLng.CREATOR);
                            break;
                        case 3:
                            str21 = d_2.B(readInt25, parcel);
                            break;
                        case 4:
                            str22 = d_2.B(readInt25, parcel);
                            break;
                        case 5:
                            iBinder9 = d_2.m0(readInt25, parcel);
                            break;
                        case 6:
                            f9 = d_2.k0(readInt25, parcel);
                            break;
                        case 7:
                            f10 = d_2.k0(readInt25, parcel);
                            break;
                        case 8:
                            z18 = d_2.h0(readInt25, parcel);
                            break;
                        case 9:
                            z19 = d_2.h0(readInt25, parcel);
                            break;
                        case 10:
                            z20 = d_2.h0(readInt25, parcel);
                            break;
                        case 11:
                            f11 = d_2.k0(readInt25, parcel);
                            break;
                        case '\f':
                            f12 = d_2.k0(readInt25, parcel);
                            break;
                        case '\r':
                            f13 = d_2.k0(readInt25, parcel);
                            break;
                        case 14:
                            f7 = d_2.k0(readInt25, parcel);
                            break;
                        case 15:
                            f16 = d_2.k0(readInt25, parcel);
                            break;
                        case 17:
                            i8 = d_2.n0(readInt25, parcel);
                            break;
                        case 18:
                            iBinder10 = d_2.m0(readInt25, parcel);
                            break;
                        case 19:
                            i9 = d_2.n0(readInt25, parcel);
                            break;
                        case 20:
                            str23 = d_2.B(readInt25, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader26, parcel);
                // The object is built with its int constructor and then filled through field
                // assignments, not through a constructor that takes every value.
                MarkerOptions markerOptions = new MarkerOptions(0);
                // Each value assigned in this block is assigned again below from the parsed
                // locals, so the final values come from those locals. For example, anchorUint ends
                // at f9, which is 0.0 unless field 6 was read.
                markerOptions.anchorUint = 0.5f;
                markerOptions.anchorVint = 1.0f;
                markerOptions.visible = true;
                markerOptions.flat = false;
                markerOptions.rotation = 0.0f;
                markerOptions.infoWindowAnchorUint = 0.5f;
                markerOptions.infoWindowAnchorVint = 0.0f;
                markerOptions.alpha = 1.0f;
                markerOptions.priority = 0;
                markerOptions.position = latLng4;
                markerOptions.title = str21;
                markerOptions.snippet = str22;
                // The icon is wrapped only when the binder from field 5 is non-null; otherwise it
                // stays null.
                markerOptions.icon = iBinder9 == null ? null : new BitmapDescriptorWrapper(ObjectWrapperFactory.fromBinder(iBinder9));
                markerOptions.anchorUint = f9;
                markerOptions.anchorVint = f10;
                markerOptions.draggable = z18;
                // visible takes z19, which starts false, so a record without field 9 leaves
                // visible false even though the block above set it true.
                markerOptions.visible = z19;
                markerOptions.flat = z20;
                markerOptions.rotation = f11;
                markerOptions.infoWindowAnchorUint = f12;
                markerOptions.infoWindowAnchorVint = f13;
                markerOptions.alpha = f7;
                markerOptions.zIndex = f16;
                markerOptions.priority = i8;
                markerOptions.layer = i9;
                // fromBinder runs even when iBinder10 is null. The info window becomes null only
                // when that call returns null.
                ObjectWrapper fromBinder = ObjectWrapperFactory.fromBinder(iBinder10);
                // The unwrapped object is cast to View. Any other type throws ClassCastException
                // here, after every field has already been read.
                markerOptions.infoWindow = fromBinder != null ? (View) ObjectWrapperFactory.unwrap(fromBinder) : null;
                markerOptions.label = str23;
                return markerOptions;
            }
            case 25: {
                int readObjectHeader27 = d_2.C0(parcel);
                int i10 = 0;
                Float f24 = null;
                while (parcel.dataPosition() < readObjectHeader27) {
                    int readInt28 = parcel.readInt();
                    switch ((char) readInt28) {
                        case 1:
                        default:
                            d_2.v0(readInt28, parcel);
                            break;
                        case 2:
                            i10 = d_2.n0(readInt28, parcel);
                            break;
                        case 3:
                            // Field 3 stays a nullable Float, as in kind 21. The constructor takes
                            // the int from id 2, then that Float.
                            f24 = d_2.l0(readInt28, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader27, parcel);
                return new TileOverlayParams(i10, f24);
            }
            case 26: {
                int readObjectHeader28 = d_2.C0(parcel);
                ArrayList arrayList3 = null;
                float f25 = 0.0f;
                int i11 = 0;
                float f26 = 0.0f;
                boolean z24 = false;
                boolean z25 = false;
                boolean z26 = false;
                BitmapDescriptorParams bitmapDescriptorParams = null;
                BitmapDescriptorParams bitmapDescriptorParams2 = null;
                int i12 = 0;
                ArrayList arrayList4 = null;
                ArrayList arrayList5 = null;
                while (parcel.dataPosition() < readObjectHeader28) {
                    int readInt29 = parcel.readInt();
                    switch ((char) readInt29) {
                        case 1:
                        default:
                            d_2.v0(readInt29, parcel);
                            break;
                        case 2:
                            // Lists come from ids 2, 12 and 13, built with the LatLng,
                            // TileOverlayParams and CameraUpdateItem creators. Each list stays
                            // null when its id is absent.
                            arrayList3 = d_2.E(parcel, readInt29, LatLng.CREATOR);
                            break;
                        case 3:
                            f25 = d_2.k0(readInt29, parcel);
                            break;
                        case 4:
                            i11 = d_2.n0(readInt29, parcel);
                            break;
                        case 5:
                            f26 = d_2.k0(readInt29, parcel);
                            break;
                        case 6:
                            z24 = d_2.h0(readInt29, parcel);
                            break;
                        case 7:
                            z25 = d_2.h0(readInt29, parcel);
                            break;
                        case '\b':
                            z26 = d_2.h0(readInt29, parcel);
                            break;
                        case '\t':
                            // Ids 9 and 10 each hold a BitmapDescriptorParams. They pass in that
                            // order as the eighth and ninth constructor arguments.
                            bitmapDescriptorParams = (BitmapDescriptorParams) d_2.A(parcel, readInt29, BitmapDescriptorParams.CREATOR);
                            break;
                        case '\n':
                            bitmapDescriptorParams2 = (BitmapDescriptorParams) d_2.A(parcel, readInt29, BitmapDescriptorParams.CREATOR);
                            break;
                        case 11:
                            i12 = d_2.n0(readInt29, parcel);
                            break;
                        case '\f':
                            arrayList4 = d_2.E(parcel, readInt29, TileOverlayParams.CREATOR);
                            break;
                        case '\r':
                            arrayList5 = d_2.E(parcel, readInt29, CameraUpdateItem.CREATOR);
                            break;
                    }
                }
                d_2.K(readObjectHeader28, parcel);
                // Arguments follow ids 2 through 13 in order. Id 1 and unknown ids go to the
                // default call.
                return new PolylineOptions(arrayList3, f25, i11, f26, z24, z25, z26, bitmapDescriptorParams, bitmapDescriptorParams2, i12, arrayList4, arrayList5);
            }
            case 27: {
                IBinder iBinder13 = null;
                int readObjectHeader29 = d_2.C0(parcel);
                while (parcel.dataPosition() < readObjectHeader29) {
                    int readInt31 = parcel.readInt();
                    // Only id 2, the binder, is recognised. The binder stays null if field 2 never
                    // appears.
                    if (((char) readInt31) != 2) {
                        d_2.v0(readInt31, parcel);
                    } else {
                        iBinder13 = d_2.m0(readInt31, parcel);
                    }
                }
                d_2.K(readObjectHeader29, parcel);
                return new ProjectionParams(iBinder13);
            }
            case 28: {
                int readObjectHeader30 = d_2.C0(parcel);
                int i15 = 0;
                // Every byte local starts at -1 rather than 0, so an absent byte field is
                // distinguishable from a stored zero. Ids 13 and 22 have no branch and go to
                // default.
                byte b1 = -1;
                byte b2 = -1;
                CameraPosition cameraPosition = null;
                byte b3 = -1;
                byte b4 = -1;
                byte b5 = -1;
                int i13 = 0;
                byte b6 = -1;
                byte b7 = -1;
                byte b8 = -1;
                byte b9 = -1;
                byte b10 = -1;
                byte b11 = -1;
                byte b12 = -1;
                Float f27 = null;
                Float f28 = null;
                LatLngBounds latLngBounds = null;
                Integer num2 = null;
                String str24 = null;
                while (parcel.dataPosition() < readObjectHeader30) {
                    int readInt32 = parcel.readInt();
                    switch ((char) readInt32) {
                        case 2:
                            b1 = d_2.i0(readInt32, parcel);
                            break;
                        case 3:
                            b2 = d_2.i0(readInt32, parcel);
                            break;
                        case 4:
                            i13 = d_2.n0(readInt32, parcel);
                            break;
                        case 5:
                            cameraPosition = (CameraPosition) d_2.A(parcel, readInt32, CameraPosition.CREATOR);
                            break;
                        case 6:
                            b3 = d_2.i0(readInt32, parcel);
                            break;
                        case 7:
                            b4 = d_2.i0(readInt32, parcel);
                            break;
                        case '\b':
                            b5 = d_2.i0(readInt32, parcel);
                            break;
                        case '\t':
                            b6 = d_2.i0(readInt32, parcel);
                            break;
                        case '\n':
                            b7 = d_2.i0(readInt32, parcel);
                            break;
                        case 11:
                            b8 = d_2.i0(readInt32, parcel);
                            break;
                        case '\f':
                            b9 = d_2.i0(readInt32, parcel);
                            break;
                        case 14:
                            b10 = d_2.i0(readInt32, parcel);
                            break;
                        case 15:
                            b11 = d_2.i0(readInt32, parcel);
                            break;
                        case 16:
                            f27 = d_2.l0(readInt32, parcel);
                            break;
                        case 17:
                            f28 = d_2.l0(readInt32, parcel);
                            break;
                        case 18:
                            latLngBounds = (LatLngBounds) d_2.A(parcel, readInt32, LatLngBounds.CREATOR);
                            break;
                        case 19:
                            b12 = d_2.i0(readInt32, parcel);
                            break;
                        case 20:
                            // Field 20 follows the same nullable-int rule as field 5 of kind 1.
                            // When p0 returns 0 the value is null, otherwise one int is read.
                            int readSize2 = d_2.p0(readInt32, parcel);
                            if (readSize2 != 0) {
                                d_2.N0(parcel, readSize2, 4);
                                num2 = Integer.valueOf(parcel.readInt());
                                break;
                            } else {
                                num2 = null;
                                break;
                            }
                        case 21:
                            str24 = d_2.B(readInt32, parcel);
                            break;
                        case 23:
                            i15 = d_2.n0(readInt32, parcel);
                            break;
                        default:
                            d_2.v0(readInt32, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader30, parcel);
                // The object is created with its int constructor and filled field by field. The
                // resets of r, C, D, E, G and H are all overwritten by the assignments that
                // follow.
                GoogleMapOptions googleMapOptions = new GoogleMapOptions(0);
                googleMapOptions.r = -1;
                googleMapOptions.C = null;
                googleMapOptions.D = null;
                googleMapOptions.E = null;
                googleMapOptions.G = null;
                googleMapOptions.H = null;
                // Each byte passes through the same L0 call before it is stored. A byte whose
                // field never appeared reaches L0 as -1.
                googleMapOptions.p = d_2.L0(b1);
                googleMapOptions.q = d_2.L0(b2);
                googleMapOptions.r = i13;
                googleMapOptions.s = cameraPosition;
                googleMapOptions.t = d_2.L0(b3);
                googleMapOptions.u = d_2.L0(b4);
                googleMapOptions.v = d_2.L0(b5);
                googleMapOptions.w = d_2.L0(b6);
                googleMapOptions.x = d_2.L0(b7);
                googleMapOptions.y = d_2.L0(b8);
                googleMapOptions.z = d_2.L0(b9);
                googleMapOptions.A = d_2.L0(b10);
                googleMapOptions.B = d_2.L0(b11);
                // Both Floats, the bounds, the nullable Integer and the string are stored as read,
                // so each stays null when its id is absent.
                googleMapOptions.C = f27;
                googleMapOptions.D = f28;
                googleMapOptions.E = latLngBounds;
                googleMapOptions.F = d_2.L0(b12);
                googleMapOptions.G = num2;
                googleMapOptions.H = str24;
                googleMapOptions.I = i15;
                return googleMapOptions;
            }
            // Handles every kind other than 0 to 28. The longs from ids 1 and 3 default to 0.
            default: {
                int readObjectHeader32 = d_2.C0(parcel);
                int i16 = 0;
                long j14 = 0;
                long j15 = 0;
                while (parcel.dataPosition() < readObjectHeader32) {
                    int readInt33 = parcel.readInt();
                    switch ((char) readInt33) {
                        case 1:
                            j14 = d_2.o0(readInt33, parcel);
                            break;
                        case 2:
                            i16 = d_2.n0(readInt33, parcel);
                            break;
                        case 3:
                            j15 = d_2.o0(readInt33, parcel);
                            break;
                        default:
                            d_2.v0(readInt33, parcel);
                            break;
                    }
                }
                d_2.K(readObjectHeader32, parcel);
                // The constructor takes id 2 first, then ids 1 and 3, so the int leads even though
                // its id is 2.
                return new ActivityInfo2(i16, j14, j15);
            }
        }
    }
}
