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
    	rotation.dy( vector );
    	// hMat2 is the same object as transform, so the chained calls overwrite transform.
    	Mat hMat2 = transform; // alias
    	hMat2.cb (rotation).d_ ().di (matrix).di (rotation);
    	hMat2.dw (rotation);
    	hMat2.dv( outA, outB );
    	
        // Both outputs take the combined go flags, so a bit set in either input reaches both.
        outA.dd (matrix.go | vector.go);
        outB.dd (matrix.go | vector.go);
        
    }

    public Mat transform = new Mat();
    public Mat rotation = new Mat ();
}
