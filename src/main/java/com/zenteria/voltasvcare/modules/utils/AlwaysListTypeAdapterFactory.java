package com.zenteria.voltasvcare.modules.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.List;

/**
 * For List fields (via @JsonAdapter) whose JSON holds either an array or, when there is only one
 * entry, the bare object. Both are read into a list; null stays null. Lists are written as arrays.
 */
public class AlwaysListTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        if (!List.class.isAssignableFrom(typeToken.getRawType())) {
            // Not a list: Gson then uses its own adapter.
            return null;
        }
        Type elementType = elementType(typeToken.getType());
        TypeAdapter<?> elementAdapter = gson.getAdapter(TypeToken.get(elementType));
        @SuppressWarnings("unchecked")
        TypeAdapter<T> adapter = (TypeAdapter<T>) new AlwaysListTypeAdapter<>(elementAdapter).nullSafe();
        return adapter;
    }

    /**
     * The element type of List<E>; Object for a raw List or a wildcard without an upper bound.
     */
    private static Type elementType(Type listType) {
        if (listType instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) listType).getActualTypeArguments()[0];
            if (argument instanceof WildcardType) {
                Type[] upperBounds = ((WildcardType) argument).getUpperBounds();
                return upperBounds.length > 0 ? upperBounds[0] : Object.class;
            }
            return argument;
        }
        return Object.class;
    }

    private static final class AlwaysListTypeAdapter<E> extends TypeAdapter<List<E>> {
        private final TypeAdapter<E> elementAdapter;

        AlwaysListTypeAdapter(TypeAdapter<E> elementAdapter) {
            this.elementAdapter = elementAdapter;
        }

        @Override
        public List<E> read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.BEGIN_ARRAY) {
                List<E> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(elementAdapter.read(in));
                }
                in.endArray();
                return list;
            }
            // A single value stands for a list of one.
            List<E> list = new ArrayList<>();
            list.add(elementAdapter.read(in));
            return list;
        }

        @Override
        public void write(JsonWriter out, List<E> list) throws IOException {
            out.beginArray();
            for (E element : list) {
                elementAdapter.write(out, element);
            }
            out.endArray();
        }
    }
}
