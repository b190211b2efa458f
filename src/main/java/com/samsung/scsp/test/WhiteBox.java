/*
 * Reflection helpers that read and write fields by name, including private, inherited and static
 * ones. Every accessor looks the field up with getClassDeclaredField, which searches the class's
 * own declared fields and then each superclass in turn, and makes the field accessible. set(Field,
 * Object) also clears the FINAL bit in the field's modifiers before writing a static value.
 */
package com.samsung.scsp.test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Optional;

public class WhiteBox {

    /**
     * Reads an instance field of obj, searching obj's runtime class and its superclasses. The cast
     * to T is unchecked, so a wrong type surfaces as a ClassCastException at the caller.
     */
    public static <T> T get(Object obj, String fieldName) throws IllegalAccessException {
        Field field = getClassDeclaredField(obj.getClass(), fieldName);
        field.setAccessible(true);
        return (T) field.get(obj);
    }

    public static void set(Object obj, String fieldName, Object newValue) throws IllegalAccessException {
        Field field = getClassDeclaredField(obj.getClass(), fieldName);
        field.setAccessible(true);
        field.set(obj, newValue);
    }

    /**
     * The static variants pass null or the class as the target, which Field.get and Field.set
     * ignore for static fields.
     */
    public static <T> T get(Class<?> clazz, String fieldName) throws IllegalAccessException {
        Field field = getClassDeclaredField(clazz, fieldName);
        field.setAccessible(true);
        return (T) field.get(null);
    }

    public static void set(Class<?> clazz, String fieldName, Object newValue) throws IllegalAccessException {
        Field field = getClassDeclaredField(clazz, fieldName);
        field.setAccessible(true);
        field.set(clazz, newValue);
    }

    /**
     * Writes a static field and returns false instead of throwing on any failure. It finds the
     * internal modifiers field of Field by calling the private Class.getDeclaredFields0
     * reflectively with false, clears FINAL on the target, then writes.
     */
    public static boolean set(Field field, Object newValue) {
        try {
            field.setAccessible(true);

            Class[] clazzArray = new Class[]{boolean.class};
            Method getDeclaredFields0MethodMethod = Class.class.getDeclaredMethod("getDeclaredFields0", clazzArray);

            getDeclaredFields0MethodMethod.setAccessible(true);
            Object[] args = {Boolean.FALSE};

            // Invoked with Field.class as the receiver, so the array lists Field's own fields.
            Field[] fields = (Field[]) getDeclaredFields0MethodMethod.invoke(Field.class, args);

            Field modifiersField = null;

            for (Field f : fields) {
                if ("modifiers".equals(f.getName())) {
                    modifiersField = f;
                    break;
                }
            }

            // If no field named modifiers was found, modifiersField is null here; the resulting
            // NullPointerException is caught and the method returns false.
            modifiersField.setAccessible(true);

            // Clear the final flag so the static field can be written
            modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);

            // Writes with a null target, so only a static field succeeds; an instance field throws
            // and the method returns false.
            field.set(null, newValue);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }


    /**
     * Public wrapper around the name comparison, used as the stream filter below.
     */
    public static boolean matchesName(String field, Field fieldName) {
        return fieldNameEquals(field, fieldName);
    }

    public static Field getClassDeclaredField(Class<?> clazz, String searchFieldName) {
        // Obtain all the fields of the passed class
        final Field[] fields = clazz.getDeclaredFields();
        // The first match by exact, case-sensitive name wins.
        final Optional<Field> optional = Arrays.stream(fields).filter(candidate -> matchesName(searchFieldName, candidate)).findFirst();
        final Field field;
        if (optional.isPresent()) {
            field = optional.get();
            // Make the found field accessible
            field.setAccessible(true);
        } else {
            // Just in case we didn't find any field, let's try looking at the superclasses!
            final Class<?> superClass = clazz.getSuperclass();
            // A name that is found nowhere recurses until getSuperclass returns null past Object,
            // and the next getDeclaredFields call then throws NullPointerException.
            field = getClassDeclaredField(superClass, searchFieldName);
        }
        return field;
    }

    private static boolean fieldNameEquals(String field, Field fieldName) {
        return field.equals(fieldName.getName());
    }

}
