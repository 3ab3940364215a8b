// Stand-in for Phenotype's a flag interface (the first commit's app/flags holds renamed Play-services flag code), which no registry serves under the name the first commit uses.
package app.flags;

public interface GaAppIdFlagBase {
    boolean isEnabled();
}
