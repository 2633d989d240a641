/*
 * Tests Md5Verifier.verify at its edges: an empty expected digest is accepted even for a file that
 * does not exist, while the digest in emptyMd5 is refused for a missing file.
 */
package cn.jpush.android.c;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Md5VerifierTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void emptyExpectedAcceptsAndAMissingOrEmptyFileRefuses() throws IOException {
        File missing = new File(folder.getRoot(), "missing");
        String emptyMd5 = "d41d8cd98f00b204e9800998ecf8427e";
        assertTrue(Md5Verifier.verify("", missing));
        assertFalse(Md5Verifier.verify(emptyMd5, missing));
        // A file that exists but holds zero bytes is also refused when checked against the digest
        // in emptyMd5.
        assertFalse(Md5Verifier.verify(emptyMd5, folder.newFile("empty")));
    }
}
