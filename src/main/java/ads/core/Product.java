/*
 * Immutable holder of a product type string, built through the nested Builder. Callers set the
 * type with setProductType and then call build, which rejects a null type.
 */
package ads.core;

public final class Product {
    public final String productType;

    public Product(Builder builder, ProductMarker marker) {
        // The string is read once here, so later setProductType calls on the same builder do not
        // change this Product.
        this.productType = Builder.productTypeOf(builder);
    }

    public static Builder builder() {
        return new Builder(null);
    }

    public final String getProductType() {
        return this.productType;
    }

    public static class Builder {
        public String productType;

        public Builder(BuilderMarker marker) {
        }

        public static String productTypeOf(Builder builder) {
            return builder.productType;
        }

        public Product build() {
            // Only null is rejected, with IllegalArgumentException; any non-null string is
            // accepted.
            if (this.productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            } else {
                return new Product(this, null);
            }
        }

        /**
         * Returns this so calls chain, as in Product.builder().setProductType(t).build().
         */
        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }
    }
}
