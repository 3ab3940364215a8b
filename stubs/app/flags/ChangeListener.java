// Stand-in for Phenotype's the flag change listener (the first commit's app/flags holds renamed Play-services flag code), which no registry serves under the name the first commit uses.
package app.flags;

interface ChangeListener {
    void onChange();
}
