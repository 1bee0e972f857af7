/*
 * Holds one frame animation: an image array plus an index that steps through it over time. The
 * index advances when updateIndex gets a timestamp at or past its next due time, wrapping at the
 * frame count, and getCurrentImage returns the image at that index.
 */
package animator;

import java.util.Arrays;

import javafx.scene.image.Image;

public class ContentsAnim implements Cloneable{

    public Image[] imageArray;

    private class Index {
        private int current;
        private int arrLen;
        private long speed;
        private long nextUpdate;

        public Index(int arrLen, int initValue, long speed) {
            current = initValue;
            this.speed = speed;
            nextUpdate = 0;
            this.arrLen = arrLen;
        }

        /**
         * nextUpdate starts at 0, so the first call always advances; with speed 120000000 and
         * nanosecond timestamps, the frame then changes every 120 ms.
         */
        public void update(long now) {
            if (now >= nextUpdate) {
                current = (current + 1) % arrLen;
                nextUpdate = now + speed;
            }
        }

        public int getCurrentFrameIndex() {
            return current;
        }
    }

    public final Index index;

    public final String fileBaseName;
    public final String path;

    private int size;

    public ContentsAnim(String fileBaseName, int numberofFiles, int initValue, long speed) {
        this.index = new Index(numberofFiles, initValue, speed);
        this.fileBaseName = fileBaseName;
        this.path = "/images";
        this.imageArray = new Image[numberofFiles];
        this.size = numberofFiles;

        String pathLocal = ("/images");

        // The empty literal skips loading and leaves every slot null; the other constructor and
        // copy fill the array themselves.
        if (fileBaseName == "") {
            return;
        }

        if (!pathLocal.endsWith("/") && !pathLocal.endsWith("\\\\")) {
            pathLocal += "/";
        }

        for (int i = 0; i < numberofFiles; i++) {
            String fileName = pathLocal + fileBaseName + (i + 1) + ".png";
            // Loads /images/<base><n>.png from the classpath, e.g. /images/tree1.png for base
            // "tree" and i 0; a missing file makes getResource return null, and this line throws.
            Image image = new Image(getClass().getResource(fileName).toExternalForm());
            imageArray[i] = image;
        }
    }


    public ContentsAnim(Image[] arrImage, int numberofFiles, int initValue, long speed) {
        this("", numberofFiles, initValue, speed);
        imageArray = Arrays.copyOf(arrImage, arrImage.length);
    }

    public void updateIndex(long now) {
        if (size > 1)
            index.update(now);

    }

    public int getCurrentFrameIndex() {
        return index.getCurrentFrameIndex();
    }

    public Image getCurrentImage() {
        return imageArray[getCurrentFrameIndex()];
    }

    public ContentsAnim copy(int initValue) {
        // The copy shares this image array but has its own index, so it can run out of phase; its
        // fileBaseName is empty.
        ContentsAnim c = new ContentsAnim("", imageArray.length, initValue, index.speed);
        c.imageArray=this.imageArray;
        return c;
    }

}
