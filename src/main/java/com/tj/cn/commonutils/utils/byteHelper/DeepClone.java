/*
 * Copies an object graph by writing it out and reading it back, using Parcel for Parcelable
 * objects and Java serialization otherwise.
 */
package com.tj.cn.commonutils.utils.byteHelper;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 深拷贝：Parcelable 对象走一次 Parcel 写读（用其 CREATOR），否则 Serializable 对象走对象流。
 * 返回同一运行时类的新对象。
 */
public class DeepClone {
    private static final String TAG = "DeepClone";

    public static Object deepClone(Object o) {
        if (o == null) {
            return null;
        }
        // Parcelable is checked first, so a class implementing both interfaces is always copied
        // through Parcel.
        if (o instanceof Parcelable) {
            Parcel parcel = Parcel.obtain();
            try {
                // writeParcelable records the class name so readParcelable can find the CREATOR
                // with the given class loader.
                parcel.writeParcelable((Parcelable) o, 0);
                // Rewinds to the start so the read begins at the data just written.
                parcel.setDataPosition(0);
                return parcel.readParcelable(o.getClass().getClassLoader());
            } finally {
                // Recycled in finally, so the pooled Parcel is returned even if reading throws.
                parcel.recycle();
            }
        }
        if (o instanceof Serializable) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(o);
                // Closing flushes buffered object data before the byte array is taken; without it
                // the stream could be truncated.
                oos.close();
                ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
                return ois.readObject();
            } catch (Exception ex) {
                // Checked failures, such as a non-serializable field, are rethrown unchecked with
                // the cause kept.
                throw new IllegalStateException("deepClone: " + ex.getMessage(), ex);
            }
        }
        // Anything implementing neither interface is rejected rather than returned uncopied.
        throw new IllegalArgumentException("deepClone: not Parcelable or Serializable: " + o.getClass());
    }
}
