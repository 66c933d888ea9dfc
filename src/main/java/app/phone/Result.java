/*
 * Small result type with two outcomes: Empty, a shared instance that carries nothing, and Failure,
 * which carries an error text. Failure compares by value on that text, so two failures with the
 * same message, or both with null, are equal and hash alike.
 */
package app.phone;

import java.util.Objects;

public abstract class Result {

    public Result() {
    }

    public static final class Empty extends Result {
        public static final Empty INSTANCE = new Empty();

        public Empty() {
            super();
        }
    }

    public static final class Failure extends Result {

        public final String error;

        public Failure(String error) {
            super();
            this.error = error;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Failure) {
                    Failure other = (Failure) o;
                    if (Objects.equals(this.error, other.error)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String str = error;
            // A null error hashes to 0, which keeps this consistent with equals, where two null
            // errors count as equal.
            return str != null ? str.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Error(error=" + error + ")";
        }
    }
}
