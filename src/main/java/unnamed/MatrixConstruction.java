package unnamed;

import de.telnetec.math.Complex;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

public abstract class MatrixConstruction extends AbstractPointSolver
{
	
	public Mat matrix;
	public Vec vector;
    
    public MatrixConstruction()
    {
        new Complex ();
        new Complex ();
    }
    
    // builds a matrix from the vector, transforms the input matrix with it
    // and splits the result into the two output vectors
    public void compute () 
    {  
    	rotation.setFromVector( vector );
    	// hMat2 is the same object as transform, so the chained calls overwrite transform.
    	Mat hMat2 = transform; // alias
    	hMat2.assign (rotation).swapComponents ().multiplyBy (matrix).multiplyBy (rotation);
    	hMat2.sqrt (rotation);
    	hMat2.splitIntoVectors( outA, outB );
    	
        // Both outputs take the combined flags, so a bit set in either input reaches both.
        outA.validate (matrix.invalid | vector.flags);
        outB.validate (matrix.invalid | vector.flags);
        
    }

    public Mat transform = new Mat();
    public Mat rotation = new Mat ();
}
