package util.cipher.internal;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * Picks the adapter that writes a field's value: the one of the value's own class when it is a
 * subclass of the field's declared class, else the declared type's.
 */
public final class AdapterResolver {
    private AdapterResolver() {
    }

    public static TypeAdapter<Object> resolve(Gson gson, Class<?> declared, Object value) {
        return resolveByClass(gson, declared, value);
    }

    @SuppressWarnings("unchecked")
    public static TypeAdapter<Object> resolveByClass(Gson gson, Class<?> declared, Object value) {
        Class<?> type = value != null && declared.isInstance(value) && value.getClass() != declared ? value.getClass() : declared;
        return (TypeAdapter<Object>) gson.getAdapter(type);
    }

    @SuppressWarnings("unchecked")
    public static TypeAdapter<Object> resolveByType(Gson gson, TypeToken<?> declared, Object value) {
        if (value != null && declared.getRawType().isInstance(value) && value.getClass() != declared.getRawType()) {
            return (TypeAdapter<Object>) gson.getAdapter(value.getClass());
        }
        return (TypeAdapter<Object>) gson.getAdapter(declared);
    }
}
