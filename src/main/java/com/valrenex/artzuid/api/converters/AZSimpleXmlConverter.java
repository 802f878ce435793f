package com.valrenex.artzuid.api.converters;

import com.mobprofs.retrofit.converters.SimpleXmlConverter;

import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.input.BOMInputStream;
import org.simpleframework.xml.Serializer;

import retrofit.converter.ConversionException;
import retrofit.mime.TypedInput;

/**
 * Custom Simple Xml Converter that can read utf8 encoded xml files with bom encoding
 */
public class AZSimpleXmlConverter extends SimpleXmlConverter {
    /**
     * Same serializer as the one handed to the superclass; fromBody reads through this reference.
     */
    private Serializer serializer;

    public AZSimpleXmlConverter(Serializer serializer) {
        super(serializer);
        this.serializer = serializer;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        try {
            // Strips only a leading UTF-8 byte order mark, so the parser starts at the first XML
            // character; other marks pass through unchanged.
            BOMInputStream in = new BOMInputStream(
                    body.in(),	/* original source stream object */
                    false, 	/* don't want BOM included */
                    new ByteOrderMark[]	/* list of BOMS to remove */
                    { ByteOrderMark.UTF_8 }
            );
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            // The target type must be a plain Class; any other Type fails the cast.
            return serializer.read((Class<?>) type, inputStreamReader);
        } catch (Exception e) {
            // Every failure, including the cast and XML errors, surfaces as a ConversionException.
            throw new ConversionException(e);
        }
    }
}
