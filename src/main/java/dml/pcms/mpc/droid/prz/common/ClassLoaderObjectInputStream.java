/*
 * Object stream that resolves each deserialized class name through the supplied class loader
 * first. It falls back to the default ObjectInputStream resolution only when that loader cannot
 * find the class.
 */
package dml.pcms.mpc.droid.prz.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

final class ClassLoaderObjectInputStream extends ObjectInputStream {
    final ClassLoader classLoader;

    ClassLoaderObjectInputStream(InputStream inputStream, ClassLoader classLoader) throws IOException {
        super(inputStream);
        this.classLoader = classLoader;
    }

    @Override
    public Class<?> resolveClass(ObjectStreamClass objectStreamClass)
            throws IOException, ClassNotFoundException {

        Class<?> result;
        try {
            // Passing false loads the class without running its static initializers.
            result = Class.forName(objectStreamClass.getName(), false, classLoader);
        } catch (ClassNotFoundException e) {
            // A lookup failure is swallowed here so the superclass lookup below gets a chance
            // instead.
            result = null;
        }

        return result == null ? super.resolveClass(objectStreamClass) : result;
    }
}
