// Stand-in for NeoForge's FluidType: here its translation key.
package net.neoforged.neoforge.fluids;

import javax.annotation.Nullable;

public class FluidType {
    @Nullable
    private final String descriptionId;

    public FluidType(Properties properties) { this.descriptionId = properties.descriptionId; }
    /**
     * An unset key gives a fixed string here, whereas NeoForge derives one from the registry name.
     */
    public String getDescriptionId() { return descriptionId != null ? descriptionId : "fluid_type.unknown"; }

    public static final class Properties {
        @Nullable
        private String descriptionId;

        private Properties() {}
        public static Properties create() { return new Properties(); }

        public Properties descriptionId(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }
    }
}
