/*
 * Holds three key-to-count maps for one domain, keyed by vocabulary, predicate and entity type,
 * which RDFEcommerceAnalysis.checkTopPlayer fills and printTopPlayers writes out. The getters
 * return the live maps, which checkTopPlayer increments in place.
 */
package implementation;

import java.util.HashMap;

public class PlayerAnalysis {

    private HashMap<String, Integer> vocabmap = new HashMap<String, Integer>();
    private HashMap<String, Integer> predicatemap = new HashMap<String, Integer>();
    private HashMap<String, Integer> classesmap = new HashMap<String, Integer>();

    public HashMap<String, Integer> getVocabmap() {
        return vocabmap;
    }

    /**
     * Replaces the map reference; checkTopPlayer passes back the same map it got from the getter.
     */
    public void setVocabmap(HashMap<String, Integer> vocabmap) {
        this.vocabmap = vocabmap;
    }

    public HashMap<String, Integer> getPredicatemap() {
        return predicatemap;
    }

    public void setPredicatemap(HashMap<String, Integer> predicatemap) {
        this.predicatemap = predicatemap;
    }

    public HashMap<String, Integer> getClassesmap() {
        return classesmap;
    }

    public void setClassesmap(HashMap<String, Integer> classesmap) {
        this.classesmap = classesmap;
    }
}
