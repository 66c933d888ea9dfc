// Stand-in: R8's short name for com.google.gson.stream.JsonToken, constant for constant.
package o.d.c.e0;

public enum b {
    BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
}
